package app.chromecast.viewmodel

import app.cast.CastManager
import app.factory.FactoryProvider
import solmenia.app.chromecast.ui.activity.MainActivity

class MainActivityDismissAction(val activity: MainActivity, val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val vm = activity.castViewModel()
                // The session is stopped and reset before loading is cleared and the mirror server
                // restarts.
                CastManager.stopSession()
                CastManager.reset()
                vm.loading.k(false)
                activity.castViewModel().startMirrorServer(activity)
            }
            1 -> { return FactoryProvider.forActivity(activity) }
            2 -> activity.runOnUiThread(MainActivityTask(activity, 1))
            else -> try {
                // A dialog that was never created makes !! throw, and the catch prints it. A throw
                // on the first dialog also skips dismissing the second.
                if (activity.notConnectedDialog!!.isShowing) activity.notConnectedDialog!!.dismiss()
                if (activity.inputDialog!!.isShowing) activity.inputDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Unit
    }
}
