package listeners

import android.content.Context
import android.os.Bundle
import app.chromecast.viewmodel.LambdaDispatcher
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment

/**
 * The confirm action of the sign-out dialogs: kind 2 signs out of Google Drive, kind 3 out of
 * Google Photos.
 */
class DriveDialogCallback(val kind: Int, val fragment: Any, val context: Context) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            2 -> {
                val viewModel = (fragment as GoogleDriveFragment).viewModel
                CastApplication.instance.firebaseAnalytics.logEvent("zz_gg_drive_log_out", Bundle())
                // On success LambdaDispatcher 5 clears the stored tokens and the screen's state.
                viewModel.signInClient?.signOut()?.addOnSuccessListener { LambdaDispatcher(viewModel, 5).invoke(it) }
            }
            else -> (fragment as GooglePhotosFragment).viewModel.signOut(context)
        }
        return Unit
    }
}
