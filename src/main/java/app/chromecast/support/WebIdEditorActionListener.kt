package app.chromecast.support

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

/**
 * Web-ID code EditText Done key listener: sends the entered code and logs the input.
 * Never consumes the action.
 */
class WebIdEditorActionListener(
    private val fragment: ScreenMirrorFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The text is sent as typed, even when empty.
            ScreenMirrorFragment.sendRedirectCode(fragment.binding.edtWebId.text.toString())
            CastApplication.instance.firebaseAnalytics.logEvent("zz_input_web_id", Bundle())
            // Returning false leaves the Done action unconsumed, so the default editor handling
            // still runs.
            false
        } else {
            false
        }
    }
}
