package app.chromecast.viewmodel

import app.cast.CastManager
import dispatch.TaskRunnable
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

/**
 * MainActivity's follow-ups to connection and mirroring events, picked by kind.
 */
class MainActivityTask(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The connection ended or failed: the cast item and Home show it.
            0 -> TaskRunnable(1, activity, CastManager.isConnected()).run()
            // The TV is ready: the pairing dialogs close, the screens show the connection and the
            // cast that waited for a TV plays.
            1 -> {
                MainActivityDismissAction(activity, 3).invoke()
                TaskRunnable(1, activity, true).run()
                activity.playPending()
            }
            // A TV was picked from the device list: the screens show it.
            2 -> TaskRunnable(1, activity, CastManager.isConnected()).run()
            // Screen capture was refused: the mirror screen shows that nothing streams.
            else -> {
                val navHost = activity.supportFragmentManager.findFragmentById(solmenia.app.chromecast.R.id.nav_host_fragment_content_main)
                (navHost?.childFragmentManager?.primaryNavigationFragment as? ScreenMirrorFragment)?.updateButtons(false)
            }
        }
    }
}
