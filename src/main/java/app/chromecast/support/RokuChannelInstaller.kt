package app.chromecast.support

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Z_2
import androidx.work.y_2
import app.analytics.AnalyticsHolder
import app.cast.AppStoreLaunchListener
import dispatch.CallbackFunction
import app.cast.CastManager
import app.support3.DialogHolder
import app.support3.DialogStarter
import com.connectsdk.service.RokuService
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

/**
 * Checks whether the channel is on the Roku device and, if not, prompts an install from the store.
 * onInstalled runs in both cases.
 */
class RokuChannelInstaller(
    private val fragment: ScreenMirrorFragment,
    private val onInstalled: (() -> Unit)?
) {

    suspend fun run() {
        val channelId = fragment.passcode
        val rokuService = y_2.b
        // Without a Roku service the channel counts as not installed, so the install prompt path
        // is taken.
        val hasClient = if (rokuService == null) {
            false
        } else {
            rokuService.isChannelInstalled(channelId)
        }

        fragment.directPromptShown = hasClient

        if (!fragment.directPromptShown) {
            // When the fragment has no context, the dialog and store launch are skipped, but the
            // request event below is still logged.
            fragment.context?.let { context ->
                // Show a progress dialog and open the channel in the Roku store
                val dialog = DialogStarter()
                dialog.value = DialogHolder(context)
                val message = fragment.getString(R.string.dr)
                val holder = dialog.value as DialogHolder?
                if (holder != null) {
                    holder.message = message
                    holder.messageView?.text = message
                    // The message view is hidden when there is no text.
                    holder.messageView?.visibility = if (message == null) View.GONE else View.VISIBLE
                }
                val shown = dialog.value as DialogHolder?
                if (shown == null || !shown.isShowing) {
                    (dialog.value as DialogHolder?)?.show()
                }
                val callback = CallbackFunction(1, dialog, fragment)
                // With no connected device, or no Roku capability on it, the store launch is
                // skipped.
                CastManager.connectedDevice
                    ?.getCapability(RokuService::class.java)
                    ?.launchAppStore(channelId, AppStoreLaunchListener(callback))
            }

            val id = Z_2.d(40, 31, 0, "zz_request_install_roku_channel", "substring(...)")
            val params = Bundle()
            AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
        } else {
            val id = Z_2.d(40, 25, 0, "zz_roku_channel_installed", "substring(...)")
            val params = Bundle()
            AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
        }

        // This runs after either branch, including when only an install was requested.
        onInstalled?.invoke()
    }
}
