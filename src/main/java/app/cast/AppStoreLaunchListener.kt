package app.cast

import android.os.Handler
import android.os.Looper
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

/**
 * Tells callback, on the main thread, whether the TV opened the channel store page: true or false.
 */
class AppStoreLaunchListener(private val callback: (Any?) -> Any?) : Launcher.AppLaunchListener {
    override fun onSuccess(session: LaunchSession?) {
        Handler(Looper.getMainLooper()).post { callback(true) }
    }

    override fun onError(error: ServiceCommandError?) {
        Handler(Looper.getMainLooper()).post { callback(false) }
    }
}
