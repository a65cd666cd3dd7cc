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

    /**
     * Results that are not RESULT_OK, or that carry no data, are ignored.
     */
    override fun onActivityResult(o: ActivityResult) {
        when (kind) {
            0 -> {
                val result = o as ActivityResult
                if (result.resultCode != Activity.RESULT_OK || result.data == null) return
                val b = fragment
                // The fragment may be detached by the time the result arrives, and requireActivity
                // would then throw.
                if (b.activity != null) {
                    // Kind 0 takes the account from the last sign-in rather than from the returned
                    // intent.
                    val account = GoogleSignIn.getLastSignedInAccount(b.requireActivity())
                    if (account != null) {
                        val d = b.viewModel
                        val ctx = b.requireContext()
                        d.onSignedIn(ctx, account)
                    }
                }
            }
            else -> {
                val result = o as ActivityResult
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode != Activity.RESULT_OK || data == null) return
                val b = fragment
                if (b.activity != null) {
                    val d = b.viewModel
                    val act = b.requireActivity()
                    val launcher = b.permissionLauncher
                    // On success, the account goes to ActionHandler with the activity and
                    // permission launcher. Failure goes to the view model.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    task.addOnSuccessListener(CallbackAdapter(
                        ActionHandler(d, 0, act, launcher),
                        6
                    )).addOnFailureListener(CallbackAdapter(d, 7))
                }
            }
        }
    }
}
