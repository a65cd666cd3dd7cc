package app.chromecast.cloud

import androidx.fragment.app.FragmentActivity
import app.support.CommonUtils
import com.google.android.gms.tasks.OnFailureListener
import solmenia.app.chromecast.R

/**
 * kind chooses what the callbacks forward to. target and extra are cast to the types each method
 * expects, so a mismatched pair throws ClassCastException. (Its transition, Firebase,
 * data-transport and consent-form callbacks lie in CallbackDispatcherLibraryPart.kt, out of the build.)
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : OnFailureListener {

    /**
     * Handles a sign-in failure. target must be a PhotosViewModel, and extra the FragmentActivity
     * that hosts the dialog.
     */
    override fun onFailure(e: Exception) {
        (target as PhotosViewModel).run {
            val context = extra as FragmentActivity
            // Marks the session signed out before the error dialog is shown.
            signedIn.value = false
            CommonUtils.showDialog(
                context,
                context.getString(R.string.login_failed),
                e.localizedMessage,
                context.getString(android.R.string.ok),
                null
            )
        }
    }
}
