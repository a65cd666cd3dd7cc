/*
 * Relays Connect SDK device events to the callbacks held in CastManager and logs analytics for
 * pairing, disconnects and failed connections. On disconnect CastManager.reset runs before the
 * disconnect callback, so the UI sees already cleared state.
 */
package app.cast

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import com.google.firebase.crashlytics.FirebaseCrashlytics

class DeviceConnectionListener : ConnectableDeviceListener {
    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType) {
        CastManager.pairingCallback?.invoke(pairingType)
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_tv_pairing_required", bundle)
    }

    override fun onDeviceReady(device: ConnectableDevice) {
        CastManager.readyCallback?.invoke()
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        CastManager.reset()
        CastManager.disconnectCallback?.invoke(false)
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_tv_disconnected", bundle)
    }

    /**
     * Acts on CastManager.device, not on the argument. It disconnects and forgets only the device,
     * while the session, server and sockets stay as they are, and a present error also goes to
     * Crashlytics.
     */
    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        CastManager.device?.removeListener(CastManager.deviceListener)
        CastManager.device?.disconnect()
        CastManager.device = null
        CastManager.disconnectCallback?.invoke(false)
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_tv_connect_failed", bundle)
        error?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {}
}
