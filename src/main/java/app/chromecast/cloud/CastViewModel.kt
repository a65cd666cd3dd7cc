/*
 * Starts screen mirroring on the connected receiver when the cast service reports streaming, and
 * holds the connection flags the UI observes. The init block registers CastManager's disconnect
 * and stop callbacks and collects CastViewModelMessageJob in viewModelScope. In DIRECT mirror
 * mode, handleServiceMessage picks one of three receiver paths: a Roku channel launch backed by
 * the local server on port 9599, a Samsung browser launch sent over the websocket to port 7979, or
 * a MediaPlayer display of an MJPEG stream on port 7979. The companion exchanges a Google auth
 * code for an access token kept in KeyValueStore.
 */
package app.chromecast.cloud

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.connectsdk.core.AppInfo
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.MediaPlayer
import com.google.gson.Gson
import network.SamsungWebSocket
import solmenia.app.chromecast.helpers.NDKNativeKeyHelper
import app.api.ApiClient
import app.chromecast.viewmodel.LambdaDispatcher
import app.chromecast.viewmodel.ViewModelInitializer
import app.mirror.MirrorSessionSetup
import app.support.KeyValueStore
import app.runner.ServiceState
import app.cast.CastManager
import app.streaming.TempImageHandler
import model.MirrorMode
import model.PlaybackSource
import network.NetworkUtils
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GGToken
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class CastViewModel : ViewModel() {
    var mirrorActive = false
    var castActive = false
    private var lastServiceMessage: ServiceState? = null
    val loading = MutableLiveData(false)
    val connecting = MutableLiveData(false)
    val connected = MutableLiveData(false)
    var firstLaunch = true
    var protocol = PlaybackSource.MIRROR
    /**
     * Local server on port 9599. The Roku path and startMirrorServer both stop and restart it, and
     * onCleared stops it.
     */
    private val server = TempImageHandler(9599)

    init {
        // CastManager holds these lambdas, which capture this view model, so creating another
        // CastViewModel replaces them with that instance's.
        CastManager.disconnectCallback = { LambdaDispatcher(this, 7).invoke(it) }
        CastManager.stopCallback = { ViewModelInitializer(this, 17).invoke() }
        viewModelScope.launch {
            CastViewModelMessageJob(this@CastViewModel).collect()
        }
    }

    /**
     * A state equal to the last one handled is skipped. The last state is recorded even when
     * nothing was started, so a non-streaming state in between lets the same streaming state start
     * mirroring again.
     */
    fun handleServiceMessage(serviceMessage: ServiceState) {
        if (lastServiceMessage == serviceMessage) return
        // Roku is checked before Samsung, so a Roku TV never takes the websocket path even when
        // samsungRemoteAvailable is set.
        if (serviceMessage.isStreaming && CastManager.mirrorMode == MirrorMode.DIRECT) {
            if (CastManager.isRokuTv()) {
                server.stop()
                // Started again at once: the TV is told below to fetch the frames from this server.
                server.start()
                CastManager.device?.getCapability(RokuService::class.java)?.launchAppWithInfo(AppInfo("YOUR_ROKU_CHANNEL_ID").also {
                    it.name = "Screen Mirroring"
                }, JSONObject().also {
                    // A JSONException is only printed, and the launch still goes out with
                    // whichever keys were put.
                    try {
                        it.put("contentId", CastManager.getLocalIpAddress())
                        it.put("mediaType", 9599)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, null)
                val bundle = Bundle()
                // The event is logged once the launch request is handed off, whether or not the TV
                // opens the channel.
                CastApplication.instance.firebaseAnalytics.logEvent("zz_mirror_to_roku", bundle)
            } else if (CastManager.samsungRemoteAvailable) {
                if (SamsungWebSocket.client != null) {
                    // A closed socket is reconnected before the message is built. The send below
                    // checks isOpen again and drops the message, without queueing it, if the
                    // socket is not open by then.
                    if (!SamsungWebSocket.client!!.isOpen) {
                        SamsungWebSocket.client?.reconnect()
                    }
                }
                // first non-loopback address of this device
                var localIp = ""
                // Errors while listing interfaces are ignored, and localIp then keeps its initial
                // value.
                try {
                    label@ for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (address in Collections.list(networkInterface.inetAddresses)) {
                            if (!address.isLoopbackAddress) {
                                val ip = NetworkUtils.hostAddressOf(address)
                                if (ip != null) {
                                    localIp = ip
                                    break@label
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // ask the TV to open its browser on the local mirror page
                val metaTag = "http://$localIp:7979"
                // The nested maps serialize to
                // {"method":"ms.channel.emit","params":{"data":{...},"event":"ed.apps.launch","to":"host"}}.
                val data = HashMap<String, Any>()
                data["action_type"] = "NATIVE_LAUNCH"
                data["appId"] = "org.tizen.browser"
                data["metaTag"] = metaTag
                val params = HashMap<String, Any>()
                params["data"] = data
                params["event"] = "ed.apps.launch"
                params["to"] = "host"
                val message = HashMap<String, Any>()
                message["method"] = "ms.channel.emit"
                message["params"] = params
                val launchMessage: String = Gson().toJson(message).toString()
                if (SamsungWebSocket.client != null) {
                    if (SamsungWebSocket.client!!.isOpen) {
                        SamsungWebSocket.client?.send(launchMessage)
                    }
                }
                val bundle = Bundle()
                CastApplication.instance.firebaseAnalytics.logEvent("zz_mirror_to_samsung", bundle)
            } else {
                // Other receivers are pointed at port 7979 on CastManager.getLocalIpAddress(), the same
                // port as the browser page above.
                val videoURL = "http://" + CastManager.getLocalIpAddress() + ":7979/stream.mjpeg"
                val mediaInfo = MediaInfo.Builder(videoURL, "image/jpeg").setTitle("Mirror Screen").build()
                // If device is null or lacks the MediaPlayer capability, the safe calls do nothing
                // and no image is shown.
                CastManager.device?.getCapability(MediaPlayer::class.java)?.displayImage(mediaInfo, CastManager.mirrorListener)
            }
        }
        lastServiceMessage = serviceMessage
    }

    /**
     * Runs MirrorSessionSetup.prepare and then restarts the 9599 server, so calling it again
     * restarts that server.
     */
    fun startMirrorServer(context: Context) {
        MirrorSessionSetup.prepare(context)
        // A server already running is stopped first, so a second start does not find its port taken.
        server.stop()
        server.start()
    }

    override fun onCleared() {
        server.stop()
    }

    companion object {
        /**
         * Returns early while a non-empty stored token has not expired. KeyValueStore.instance is
         * created with KeyValueStore(1) when it is absent.
         */
        fun exchangeAuthCode(authCode: String) {
            if (KeyValueStore.instance == null) {
                KeyValueStore.instance = KeyValueStore(1)
            }
            // a stored token that has not expired yet is reused
            if (KeyValueStore.instance!!.get(String::class.java, "google_access_token")!! != "") {
                if (KeyValueStore.instance == null) {
                    KeyValueStore.instance = KeyValueStore(1)
                }
                // The expiry is compared against the wall clock, which a reboot does not restart, so
                // the stored value must come from the same clock.
                if (System.currentTimeMillis() < KeyValueStore.instance!!.get(Long::class.java, "google_token_expired")!!.toLong())
                    return
            }
            // The request runs on the io scheduler and its callbacks run on the main thread. On
            // error the trace is printed and the stored token and expiry are left unchanged.
            ApiClient.getGoogleApiService().token("authorization_code", NDKNativeKeyHelper.getInstance()!!.getClientID(), NDKNativeKeyHelper.getInstance()!!.getClientSecret(), "", authCode).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { token: GGToken ->
                    // Kept with its expiry for the Google screens, as the Photos sign-in does.
                    KeyValueStore.instance!!.save(token.access_token, "google_access_token")
                    // The expiry is computed as a Long in wall-clock milliseconds: an expires_in
                    // of 3600 gives now plus 3,600,000.
                    KeyValueStore.instance!!.save(token.expires_in.toLong() * 1000 + System.currentTimeMillis(), "google_token_expired")
                },
                { error: Throwable -> error.printStackTrace() }
            )
        }
    }
}
