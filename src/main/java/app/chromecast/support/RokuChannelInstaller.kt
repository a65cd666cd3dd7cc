/*
 * Checks whether the fragment's Roku channel is on the TV and stores the answer on the fragment.
 * When it is missing, a progress dialog is shown and the connected device's Roku capability is
 * asked to open the channel's store page. An analytics event is logged for either outcome, and
 * then onInstalled, if given, is called in both cases.
 */
package app.chromecast.support

import android.app.ProgressDialog
import android.os.Bundle
import remote.RokuClient
import app.cast.AppStoreLaunchListener
import dispatch.CallbackFunction
import app.cast.CastManager
import com.connectsdk.service.RokuService
import kotlin.jvm.internal.Ref
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

class RokuChannelInstaller(
    private val fragment: ScreenMirrorFragment,
    private val onInstalled: (() -> Unit)?
) {

    suspend fun run() {
        val channelId = fragment.rokuChannelId
        val rokuClient = RokuClient.instance
        // With no shared Roku client the channel counts as not installed, so the store path is
        // taken.
        val installed = if (rokuClient == null) {
            false
        } else {
            rokuClient.isChannelInstalled(channelId)
        }

        fragment.rokuChannelInstalled = installed

        if (!fragment.rokuChannelInstalled) {
            // A fragment without a context gets no dialog or store launch, yet the install-request
            // event below is still logged.
            fragment.context?.let { context ->
                // Show a progress dialog and open the channel in the Roku store
                val dialog = Ref.ObjectRef<ProgressDialog?>()
                dialog.element = ProgressDialog(context)
                val message = fragment.getString(R.string.dr)
                val holder = dialog.element
                if (holder != null) {
                    holder.setMessage(message)
                }
                val shown = dialog.element
                if (shown == null || !shown.isShowing) {
                    dialog.element?.show()
                }
                val callback = CallbackFunction(1, dialog, fragment)
                // If there is no connected device or it has no Roku capability, the store launch
                // is skipped.
                CastManager.device
                    ?.getCapability(RokuService::class.java)
                    ?.launchAppStore(channelId, AppStoreLaunchListener(callback))
            }

            val id = "zz_request_install_roku_channel"
            val params = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent(id, params)
        } else {
            val id = "zz_roku_channel_installed"
            val params = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent(id, params)
        }

        onInstalled?.invoke()
    }
}
