package app.googlephotos

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.chromecast.cloud.ActionHandler
import app.chromecast.cloud.CallbackDispatcher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment

/**
 * The Google Photos sign-in results: kind 0 takes the result of the Photos permission prompt, any
 * other kind the result of the sign-in screen. Results that are not RESULT_OK, or that carry no
 * data, are ignored.
 */
class FragmentCallback(val fragment: GooglePhotosFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK || result.data == null) return
        // The fragment may be detached by the time the result arrives.
        val activity = fragment.activity ?: return
        when (kind) {
            0 -> {
                // The account comes from the last sign-in, which now holds the Photos scope.
                val account = GoogleSignIn.getLastSignedInAccount(activity)
                if (account != null) fragment.viewModel.onSignedIn(fragment.requireContext(), account)
            }
            else -> {
                // On success the account goes on to the Photos scope check; a failure signs out
                // and shows why.
                GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    .addOnSuccessListener { ActionHandler(fragment.viewModel, 1, activity, fragment.permissionLauncher).invoke(it) }
                    .addOnFailureListener(CallbackDispatcher(0, fragment.viewModel, activity))
            }
        }
    }
}
