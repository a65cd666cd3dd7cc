// The parts of CallbackDispatcher.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 9-14 of the first commit's CallbackDispatcher.kt
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import app.chromecast.viewmodel.MainActivityResultCallback
// ---- lines 16-19 of the first commit's CallbackDispatcher.kt
import solmenia.app.chromecast.ui.activity.MainActivity
import utils.showMessageDialog
import java.util.Date
import java.util.HashMap
// ---- lines 51-60 of the first commit's CallbackDispatcher.kt


    /**
     * target is cancelled first, then extra is run.
     */
    override fun onCancel() {
        val transition = target as androidx.transition.y_2
        val onCancelled = extra as androidx.fragment.app.d_2
        transition.cancel()
        onCancelled.run()
// ---- lines 62-106 of the first commit's CallbackDispatcher.kt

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
        val handler = extra as MainActivityResultCallback
        // The form is shown only when the consent state requires it. The handler is wrapped as the
        // listener for when the form is dismissed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormDismissListener(handler))
    }
}
