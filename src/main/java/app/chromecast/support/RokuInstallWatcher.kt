/*
 * Checks once whether the Roku channel is now installed and stores the answer on the fragment.
 * When installed, it dismisses and clears the fragment's dialog and logs success. Otherwise it
 * schedules the fragment's watch call for another check.
 */
package app.chromecast.support

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import remote.RokuClient
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

class RokuInstallWatcher(
    private val fragment: ScreenMirrorFragment
) {

    suspend fun run() {
        val rokuClient = RokuClient.instance
        // A missing client counts as not installed, so the retry path is taken.
        val installed = if (rokuClient == null) {
            false
        } else {
            rokuClient.isChannelInstalled(fragment.rokuChannelId)
        }

        fragment.rokuChannelInstalled = installed

        if (fragment.rokuChannelInstalled) {
            fragment.dialog?.dismiss()
            fragment.dialog = null

            val id = "zz_install_roku_channel_succeeded"
            val params = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent(id, params)
        } else {
            // Check again shortly
            val handler = Handler(Looper.getMainLooper())
            // Posting to the main looper runs the next check on the main thread 1500 ms later.
            handler.postDelayed({ fragment.watchRokuChannelInstall() }, 1500L)
        }
    }
}
