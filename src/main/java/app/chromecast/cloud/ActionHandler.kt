package app.chromecast.cloud

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import solmenia.app.chromecast.application.CastApplication

/**
 * The Google sign-in success handlers: kind 0 goes on to the Drive scope, kind 1 to the Photos
 * scope. (The first commit's kind 2, the mirror web server's module, and its navigation case are
 * not part of this build.)
 */
class ActionHandler(
    val instance: Any,
    val handlerKind: Int,
    val firstCapture: Any,
    val secondCapture: Any,
) : (Any?) -> Any {

    override fun invoke(argument: Any?): Any {
        when (handlerKind) {
            0 -> {
                val ref = instance as DriveAuthViewModel
                val activity = firstCapture as FragmentActivity
                @Suppress("UNCHECKED_CAST")
                val callback = secondCapture as ActivityResultLauncher<Intent>
                argument as GoogleSignInAccount

                val bundle = Bundle()
                val logName = "zz_gg_drive_logged_in".take(40)
                CastApplication.instance.firebaseAnalytics.logEvent(logName, bundle)

                ref.requestDriveAccess(activity, argument, callback)
            }

            1 -> {
                val ref = instance as PhotosViewModel
                val activity = firstCapture as FragmentActivity
                @Suppress("UNCHECKED_CAST")
                val callback = secondCapture as ActivityResultLauncher<Intent>
                argument as GoogleSignInAccount

                val bundle = Bundle()
                val logName = "zz_gg_photos_logged_in".take(40)
                CastApplication.instance.firebaseAnalytics.logEvent(logName, bundle)

                ref.requestPhotosAccess(activity, argument, callback)
            }
        }
        return Unit
    }
}
