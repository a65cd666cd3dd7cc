/*
 * Keeps the state of the one connected TV in a single object and sends media to it. castMedia
 * stops the previous local server and serves a local path over HTTP from this phone's address. It
 * logs an analytics event and passes a MediaInfo to the device's MediaPlayer capability along with
 * one of the shared launch listeners. Those listeners write the resulting launchSession and
 * mediaControl back here. stopCasting, stopSession and reset clear more and more of that state,
 * and reset runs when DeviceConnectionListener reports a disconnect.
 */
package app.cast

import app.devices.DeviceUtils
import app.streaming.MediaFileHandler
import network.SamsungProbeCallback
import media.MediaKind
import model.MirrorMode
import okhttp3.OkHttpClient
import okhttp3.Request
import network.NetworkUtils
import network.SamsungWebSocket
import android.os.Bundle
import remote.RokuClient
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.models.Song
import solmenia.app.chromecast.ui.activity.MainActivity
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object CastManager {

    /**
     * The connected TV, or null when none is connected; isConnected and the device-type checks
     * below depend only on this field.
     */
    var device: ConnectableDevice? = null
    /**
     * Set by castMedia before the launch result arrives; MediaLaunchListener reads it to choose
     * between the audio and video events.
     */
    var mediaItem: MediaItem? = null

    var lastVolume: Int? = null

    /**
     * Written by the launch listeners on success; stopCasting, stopSession and reset clear it.
     */
    var launchSession: LaunchSession? = null
    var mediaControl: MediaControl? = null
    /**
     * Local HTTP server for the current item; castMedia stops it even when the new item is online,
     * but the stopped instance stays here until replaced or cleared.
     */
    var mediaServer: MediaFileHandler? = null

    /**
     * Set by UI code; DeviceConnectionListener invokes the pairing, ready and disconnect
     * callbacks, and stopSession invokes stopCallback.
     */
    var pairingCallback: ((DeviceService.PairingType) -> Any?)? = null
    var readyCallback: (() -> Any?)? = null
    var disconnectCallback: ((Boolean) -> Any?)? = null
    var stopCallback: (() -> Any?)? = null

    var playbackCallback: (() -> Unit)? = null

    var mirrorMode: MirrorMode = MirrorMode.MIRACAST
    /**
     * Only read by connectWebSocket, and only for devices that DeviceUtils does not report as
     * Samsung; reset sets it back to false.
     */
    var samsungRemoteAvailable = false

    fun castMedia(item: MediaItem) {
        var url = item.path

        mediaServer?.stop()
        mediaItem = item
        // indexOf returns -1 for an item not in the playlist, and playlistIndex then keeps its old
        // value; for an item listed twice it yields the first position.
        MainActivity.playlist.indexOf(item).let { if (it >= 0) playlistIndex = it }

        val title = item.name ?: "Northwind.Cast"

        // Any path not starting with "http" is served locally, and that test also covers "https"
        // URLs.
        if (!url.startsWith("http")) {
            //Local Media
            mediaServer = MediaFileHandler(8989)

            // The file path and media type are set before start so the server knows what to serve.
            mediaServer?.filePath = url
            mediaServer?.mediaType = item.itemType
            mediaServer?.start()
            url = "http://${getLocalIpAddress()}:8989$url"

            when (item.itemType) {
                MediaKind.IMAGE -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_photo_local", bundle)
                }
                MediaKind.VIDEO -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_video_local", bundle)
                }
                MediaKind.AUDIO -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_audio_local", bundle)
                }
            }
        } else {
            when (item.itemType) {
                MediaKind.IMAGE -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_photo_online", bundle)
                }
                MediaKind.VIDEO -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_video_0nline", bundle)
                }
                MediaKind.AUDIO -> {
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_audio_online", bundle)
                }
            }
        }

        when (item.itemType) {
            MediaKind.IMAGE -> {
                // Every image is announced as image/jpeg, whatever its file type, and the same URL
                // serves as its icon.
                val mediaInfo = MediaInfo.Builder(url, "image/jpeg")
                    .setTitle(title)
                    .setIcon(url)
                    .build()


                // getCapability yields null when device is null or lacks the capability; then
                // nothing is cast and no listener fires, though mediaItem and the server are
                // already updated.
                val mediaPlayer = device?.getCapability(MediaPlayer::class.java)

                mediaPlayer?.displayImage(mediaInfo, photoListener)
            }

            MediaKind.VIDEO -> {
                val mediaInfo = MediaInfo.Builder(url, "video/mp4")
                    .setTitle(title)
                    .setDescription("Cast video from Northwind app")
                    .build()

                val mediaPlayer = device?.getCapability(MediaPlayer::class.java)
                // In Connect SDK the true argument asks the device to loop playback.
                mediaPlayer?.playMedia(mediaInfo, true, mediaListener)
            }

            MediaKind.AUDIO -> {
                // Shadows the outer title with a different fallback for audio.
                val title = item.name ?: "Play Music"

                // Only a Song carries an artist; every other audio item gets the fixed
                // description.
                val song = if (item is Song) item else null
                val description = song?.artist ?: "Play Online"

                val mediaInfo = MediaInfo.Builder(url, "audio/mp3")
                    .setTitle(title)
                    .setDescription(description)
                    .build()

                val mediaPlayer = device?.getCapability(MediaPlayer::class.java)
                mediaPlayer?.playMedia(mediaInfo, true, mediaListener)
            }
        }
    }

    /**
     * Single shared instances; reset removes deviceListener from the device, so this same instance
     * is the one that has to be registered.
     */
    val deviceListener = DeviceConnectionListener()
    val photoListener = PhotoLaunchListener()
    val mediaListener = MediaLaunchListener()
    val mirrorListener = MirrorLaunchListener()

    /**
     * Returns without doing anything when no device or IP address is known. For Samsung TVs it
     * sends an asynchronous probe to port 8001; other devices get a direct socket only if
     * samsungRemoteAvailable is set.
     */
    fun connectWebSocket() {
        val connectedDevice = device ?: return
        val ip = connectedDevice.ipAddress ?: return

        if (DeviceUtils.isSamsungDevice(connectedDevice)) {
            try {
                val probeUrl = "http://$ip:8001/"
                val client = OkHttpClient()
                val request = Request.Builder().url(probeUrl).build()
                // Failures of the request itself arrive in the SamsungProbeCallback callback. Only
                // errors thrown while building it reach the catch.
                client.newCall(request).enqueue(SamsungProbeCallback(ip, 1))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (samsungRemoteAvailable) {
            SamsungWebSocket.open(ip)
        }
    }

    /**
     * stopCallback runs before the teardown, so it still sees the old session and server; the
     * device stays connected.
     */
    fun stopSession() {
        stopCallback?.invoke()
        mediaServer?.stop()
        mediaServer = null
        launchSession?.close(null)
        launchSession = null
        mediaControl = null
    }

    /** Position in MainActivity.playlist of the item on the TV; the remote's previous and next move it. */
    var playlistIndex = 0
    /**
     * Neither index is bounds-checked: with playlistIndex 0, prevIndex is -1, and setCurrentIndex
     * then ignores it through getOrNull.
     */
    val prevIndex: Int
        get() = playlistIndex - 1
    val nextIndex: Int
        get() = playlistIndex + 1

    /** Casts the playlist item at index, which castMedia makes current; an index outside the playlist is ignored. */
    fun setCurrentIndex(index: Int) {
        // castMedia recomputes playlistIndex through indexOf, so with the same item at 2 and 5,
        // setCurrentIndex(5) leaves playlistIndex at 2.
        castMedia(MainActivity.playlist.getOrNull(index) ?: return)
    }

    /**
     * Stops what the TV played before: its launch session is closed, while the server keeps serving
     * the item just cast. Returns an error when no TV is connected.
     */
    fun stopCasting(): ServiceCommandError? {
        if (device == null) return ServiceCommandError("No TV is connected")
        launchSession?.close(null)
        launchSession = null
        return null
    }

    /**
     * Full teardown used on disconnect. The listener is removed before device is cleared, and the
     * Roku client, Samsung socket and server are dropped. No callbacks are invoked, and mediaItem
     * and playlistIndex are kept.
     */
    fun reset() {
        device?.removeListener(deviceListener)
        device = null
        launchSession = null
        mediaControl = null
        samsungRemoteAvailable = false
        RokuClient.instance = null
        SamsungWebSocket.client?.close()
        SamsungWebSocket.client = null
        SamsungWebSocket.connected = false
        mediaServer?.stop()
        mediaServer = null
    }

    /**
     * castMedia uses this as the host of local-file URLs, so the TV has to reach the device on
     * this address.
     */
    fun getLocalIpAddress(): String {
        try {
            // Returns the first non-loopback address that hostAddressOf accepts, in interface
            // enumeration order. It returns an empty string when none is found or on any
            // exception.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        val ip = NetworkUtils.hostAddressOf(address)
                        if (ip != null) return ip
                    }
                }
            }
        } catch (e: Exception) {
            // no usable address, fall back to an empty one
        }
        return ""
    }

    fun isRokuTv(): Boolean {
            val connectedDevice = device ?: return false
            return DeviceUtils.isRokuDevice(connectedDevice)
        }

    /**
     * True only for devices that DeviceUtils reports as Chromecast, Fire TV or LG; false with no
     * device.
     */
    fun isCastable(): Boolean {
            val connectedDevice = device ?: return false

            return DeviceUtils.isChromecast(connectedDevice)
                    || DeviceUtils.isFireTv(connectedDevice)
                    || DeviceUtils.isLgDevice(connectedDevice)
        }

    fun isConnected(): Boolean {
        return device != null
    }
    /**
     * Unlike isCastable, this matches "chromecast" anywhere in the service names, ignoring case:
     * "Chromecast, DLNA" gives true, and null names become empty and give false.
     */
    fun isChromecast(): Boolean {
        val connectedDevice = device
        return connectedDevice != null &&
                (connectedDevice.connectedServiceNames?.lowercase(Locale.getDefault()).orEmpty()).contains("chromecast")
    }

}
