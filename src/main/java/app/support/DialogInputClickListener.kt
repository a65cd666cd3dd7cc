package app.support

import android.app.Dialog
import android.view.View
import android.widget.EditText

/**
 * Hands the two fields' trimmed texts to onSave and closes the dialog.
 */
class DialogInputClickListener(
    private val dialog: Dialog,
    private val nameField: EditText,
    private val urlField: EditText,
    private val onSave: (String, String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        onSave(nameField.text.toString().trim(), urlField.text.toString().trim())
        dialog.dismiss()
    }
}
