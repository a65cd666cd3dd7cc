package app.chromecast.support

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import app.remote.RemoteKeyboard
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import roku.keyLock
import roku.keyScope

/**
 * lastText is shared with the creator and holds the text from the previous change, so additions
 * can be told from deletions.
 */
class CodeInputWatcher(
    @JvmField val lastText: Ref.ObjectRef<String>,
    @JvmField val inputField: EditText,
    @JvmField val submitButton: Button
) : TextWatcher {

    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Intentionally empty
    }

    override fun afterTextChanged(editable: Editable) {
        val currentText = inputField.text.toString().trim { it <= ' ' }
        // Leading and trailing characters up to ' ' are trimmed first. For example, " 12 3 "
        // becomes "12 3", which has length 4 and enables the button.
        val isCodeComplete = currentText.length == 4

        submitButton.isEnabled = isCodeComplete
        submitButton.alpha = if (isCodeComplete) {
            1.0f
        } else {
            0.5f
        }
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        val newText = charSequence.toString()

        val previousText = lastText.element

        // Only lengths are compared, so deletions and same-length replacements send nothing.
        val isAdding = newText.length > previousText.length

        if (isAdding) {
            // Forward the newly typed character
            val newChar = newText.substring(start, start + count)

            // Each character is sent in its own coroutine off the main thread, in the remote keys'
            // queue, so the TV gets the characters and keys in the order typed.
            keyScope.launch {
                keyLock.withLock {
                    RemoteKeyboard.sendText(newChar)
                }
            }
        }

        // This updates on every change, so the next comparison starts from the current text.
        lastText.element = newText
    }
}
