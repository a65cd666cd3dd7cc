/*
 * Updates MainActivity when the cast connection state changes: first the toolbar cast icon, then
 * whichever fragment is primary in the navigation host. For a ScreenMirrorFragment it also picks
 * CastManager.mirrorMode and starts the matching connection path before refreshing that fragment.
 * Only kind 1 does anything, and other kinds return without effect.
 */
package dispatch

import androidx.lifecycle.lifecycleScope
import app.cast.CastManager
import app.chromecast.support.RokuChannelInstaller
import app.devices.DeviceUtils
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import model.MirrorMode
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

internal class TaskRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as MainActivity
                // A null argument throws NullPointerException here, before any UI is touched.
                val isConnected = (argument as Boolean?)!!
                val playlist = MainActivity.playlist

                val castMenuItem = activity.castMenuItem
                castMenuItem?.setIcon(
                    if (isConnected) ContextCompat.getDrawable(activity, R.mipmap.ic_cast_connected)
                    else ContextCompat.getDrawable(activity, R.mipmap.ic_cast)
                )

                val navHostFragment =
                    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                // The primary navigation fragment is the destination currently shown, and a
                // missing host or primary fragment skips every fragment update.
                val mainFragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment
                if (mainFragment != null) {
                    (mainFragment as? HomeFragment)?.updateConnectionText()
                    (mainFragment as? ScreenMirrorFragment)?.let { mirrorFragment ->
                        val device = CastManager.device
                        // DIRECT is chosen when the device is a Fire TV or
                        // CastManager.isRokuTv() holds; every other case, including no
                        // device, gets MIRACAST.
                        CastManager.mirrorMode = if ((device == null || !DeviceUtils.isFireTv(device)) &&
                            !CastManager.isRokuTv()
                        ) {
                            MirrorMode.MIRACAST
                        } else {
                            MirrorMode.DIRECT
                        }

                        // When isRokuTv holds, the mode chosen above is DIRECT, so the installer
                        // runs in the fragment's lifecycleScope and is cancelled if that lifecycle
                        // ends. Every other device, DIRECT ones included, connects through
                        // connectWebSocket.
                        if (CastManager.isRokuTv()) {
                            if (CastManager.mirrorMode == MirrorMode.DIRECT) {
                                mirrorFragment.lifecycleScope.launch {
                                    RokuChannelInstaller(mirrorFragment, null).run()
                                }
                            }
                        } else {
                            CastManager.connectWebSocket()
                        }
                        // The fragment is refreshed only after mirrorMode is set, so its UI
                        // reflects the new mode.
                        mirrorFragment.refreshUi()
                        ScreenMirrorFragment.logMirrorDeviceType()
                    }
                }
            }
        }
    }
}
