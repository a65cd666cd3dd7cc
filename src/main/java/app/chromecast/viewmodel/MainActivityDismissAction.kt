/*
 * Runs one of several MainActivity actions chosen by kind: tearing down the cast session and
 * restarting mirroring, returning the view-model factory, posting a UI task, or closing whichever
 * dialogs are open.
 */
package app.chromecast.viewmodel

import app.cast.CastManager
import solmenia.app.chromecast.ui.activity.MainActivity

class MainActivityDismissAction(val activity: MainActivity, val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val vm = activity.viewModel
                // The session is stopped before the manager is reset, and loading is cleared
                // before the mirror server restarts.
                CastManager.stopSession()
                CastManager.reset()
                vm.loading.value = false
                activity.viewModel.startMirrorServer(activity)
            }
            1 -> { return activity.defaultViewModelProviderFactory }
            2 -> activity.runOnUiThread(MainActivityTask(activity, 1))
            else -> try {
                // Each dialog is dismissed only if it is showing; an exception from either check
                // is printed and the rest of the block is skipped.
                if (activity.notConnectedDialog!!.isShowing) activity.notConnectedDialog!!.dismiss()
                if (activity.inputDialog!!.isShowing) activity.inputDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Unit
    }
}
