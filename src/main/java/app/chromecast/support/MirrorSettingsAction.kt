package app.chromecast.support

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

/**
 * Mirror screen actions:
 *   0 = open the app's notification settings
 *   1 = request the POST_NOTIFICATIONS permission
 *   2 = start mirroring on the host activity and log, only if the fragment's flag is set
 *   else = open the app's notification settings
 */
class MirrorSettingsAction(
    private val fragment: ScreenMirrorFragment,
    private val action: Int
) : () -> Any {

    override fun invoke(): Any {
        when (action) {
            0 -> {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // requireActivity throws if the fragment is detached; the extra names this app's
                    // own package.
                    putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireActivity().packageName)
                }
                fragment.requireContext().startActivity(intent)
            }
            1 -> {
                fragment.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            2 -> {
                // Without the flag this action does nothing.
                if (fragment.rokuChannelInstalled) {
                    (fragment.host as MainActivity?)?.startMirroring()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_start_mirror_after_check_roku_channel", Bundle())
                }
            }
            else -> {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireActivity().packageName)
                }
                fragment.requireContext().startActivity(intent)
            }
        }
        // Every action returns Unit.
        return Unit
    }
}
