/*
 * Handles the two activity results the Google Drive screen waits for, with kind picking the
 * branch. Both branches ignore a result that is not RESULT_OK or carries no data, and do nothing
 * once the fragment is detached. Kind 0 reads the account already signed in and hands it with the
 * context to the view model. The other kind parses the sign-in result from the returned intent,
 * routes success through an ActionHandler holding the view model, activity and permission
 * launcher, and routes failure to the view model.
 */
package handlers

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.chromecast.cloud.ActionHandler
import app.permission.CallbackAdapter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment

// kind 0 handles the result of the Drive permission prompt, any other kind the sign-in intent result
class GoogleDriveResultCallback(val fragment: GoogleDriveFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode != Activity.RESULT_OK || result.data == null) return
                if (fragment.activity != null) {
                    val account = GoogleSignIn.getLastSignedInAccount(fragment.requireActivity())
                    if (account != null) {
                        val viewModel = fragment.viewModel
                        val ctx = fragment.requireContext()
                        viewModel.onSignedIn(ctx, account)
                    }
                }
            }
            else -> {
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode != Activity.RESULT_OK || data == null) return
                if (fragment.activity != null) {
                    val viewModel = fragment.viewModel
                    val act = fragment.requireActivity()
                    val launcher = fragment.permissionLauncher
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    task.addOnSuccessListener(CallbackAdapter(
                        ActionHandler(viewModel, 0, act, launcher),
                        6
                    )).addOnFailureListener(CallbackAdapter(viewModel, 7))
                }
            }
        }
    }
}
