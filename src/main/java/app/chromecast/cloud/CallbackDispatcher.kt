package app.chromecast.cloud

import ads.ConsentFormDismissListener
import androidx.fragment.app.FragmentActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import app.chromecast.viewmodel.AdsConsentResultHandler
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity
import utils.showMessageDialog
import java.util.Date
import java.util.HashMap

/**
 * kind chooses what then() and execute() forward to. target and extra are cast to the types each
 * method expects, so a mismatched pair throws ClassCastException.
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : OnFailureListener,
    K.c_2, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>,
    ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * Handles a sign-in failure. target must be a PhotosViewModel, and extra the FragmentActivity
     * that hosts the dialog.
     */
    override fun onFailure(e: Exception?) {
        (target as PhotosViewModel).run {
            val context = extra as FragmentActivity
            // Marks the session signed out before the error dialog is shown.
            signedIn.value = false
            showMessageDialog(
                context,
                context.getString(R.string.login_failed),
                e?.localizedMessage,
                context.getString(R.string.ok),
                null
            )
        }
    }


    /**
     * target is cancelled first, then extra is run.
     */
    override fun onCancel() {
        val transition = target as androidx.transition.y_2
        val onCancelled = extra as androidx.fragment.app.d_2
        transition.cancel()
        onCancelled.run()
    }

    override fun then(task: Task<Any?>): Any? {
        // kind 4 passes extra as a Date and kind 5 as a HashMap. Any other kind goes to
        // ConfigRealtimeHttpClient, with extra as a Task.
        return when (kind) {
            4 -> ConfigFetchHandler.c(
                target as ConfigFetchHandler?,
                extra as Date?,
                task
            )
            5 -> ConfigFetchHandler.d(
                target as ConfigFetchHandler?,
                extra as HashMap<*, *>?,
                task
            )
            else -> ConfigRealtimeHttpClient.a(
                target as ConfigRealtimeHttpClient?,
                extra as Task<*>?,
                task
            )
        }
    }

    override fun execute(): Any? {
        // kind 2 passes extra as an Iterable. Any other kind passes it as a HashMap.
        return when (kind) {
            2 -> Uploader.e(
                target as Uploader?,
                extra as Iterable<*>?
            )
            else -> Uploader.h(
                target as Uploader?,
                extra as HashMap<*, *>?
            )
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        val activity = target as MainActivity
        val handler = extra as AdsConsentResultHandler
        // The form is shown only when the consent state requires it. The handler is wrapped as the
        // listener for when the form is dismissed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormDismissListener(handler))
    }
}
