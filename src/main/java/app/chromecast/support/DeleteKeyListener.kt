package app.chromecast.support

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import roku.RokuKey
import roku.sendKeyEvent

/**
 * textRef.element is read at each key press, so the caller's later updates take effect.
 */
class DeleteKeyListener(private val textRef: kotlin.jvm.internal.Ref.ObjectRef<String>) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // One press is a down and an up event; the keys are sent once, on the down.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Empty text or three or more characters: send Up, then run the delayed key action;
            // one or two characters: send Backspace
            if (textRef.element.isEmpty() || textRef.element.length >= 3) {
                sendKeyEvent(RokuKey.UP)

                // Backspace follows on the main thread 50 ms after Up.
                Handler(Looper.getMainLooper()).postDelayed({ sendKeyEvent(RokuKey.BACKSPACE) }, 50)
            } else {
                sendKeyEvent(RokuKey.BACKSPACE)
            }
            // Don't consume the event so the EditText can handle normal deletion
            return false
        }
        // Other keys pass through untouched.
        return false
    }
}
