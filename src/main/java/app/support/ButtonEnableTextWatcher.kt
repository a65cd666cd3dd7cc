package app.support

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

/**
 * Enables the button, at full opacity, only while the field holds some text besides spaces.
 */
class ButtonEnableTextWatcher(private val field: EditText, private val button: Button) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val filled = field.text.toString().isNotBlank()
        button.isEnabled = filled
        button.alpha = if (filled) 1.0f else 0.5f
    }
}
