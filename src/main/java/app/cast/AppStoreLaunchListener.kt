package app.cast

import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

/** Tells the callback whether the TV's channel store opened (true) or not (false). */
class AppStoreLaunchListener(val callback: (Any?) -> Any?) : Launcher.AppLaunchListener {
    override fun onSuccess(`object`: LaunchSession?) {
        callback(true)
    }

    override fun onError(error: ServiceCommandError?) {
        callback(false)
    }
}
