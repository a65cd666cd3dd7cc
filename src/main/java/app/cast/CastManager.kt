package app.cast

import app.devices.DeviceUtils
import app.streaming.MediaFileHandler
import network.SessionMessage
import enums.MediaKind
import enums.MirrorMode
import okhttp3.OkHttpClient
import okhttp3.Request
import analytics.AnalyticsHolder
import binding.TextBindingAdapters
import android.os.Bundle
import androidx.work.y_2
import com.bumptech.glide.d_2
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.sessions.LaunchSession
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.models.Song
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

/**
 * Process-wide cast state, shared with the listeners, which read and write these fields directly.
 * None of it is synchronized.
 */
object CastManager {

    var device: ConnectableDevice? = null
    var mediaItem: MediaItem? = null

    var pendingCount: Int? = null

    var launchSession: LaunchSession? = null
    var mediaControl: MediaControl? = null
    var mediaServer: MediaFileHandler? = null

    var pairingCallback: ((DeviceService.PairingType) -> Unit)? = null
    var readyCallback: (() -> Unit)? = null
    var disconnectCallback: ((Boolean) -> Unit)? = null
    var stopCallback: (() -> Unit)? = null

    var playbackCallback: (() -> Unit)? = null

    var castProtocol: MirrorMode = MirrorMode.MIRACAST
    var glideFallback = false

    fun castMedia(playNMediaItem: MediaItem) {
        var fPath = playNMediaItem.path

        // Any running server is stopped before a new one takes port 8989. This happens even for
        // remote URLs, which need no server.
        mediaServer?.stop()
        mediaItem = playNMediaItem

        val title = playNMediaItem.name ?: "Northwind.Cast"

        // Anything starting with "http" (https included) goes to the device as is. Any other path
        // is served from this device.
        if (!fPath.startsWith("http")) {
            //Local Media
            mediaServer = MediaFileHandler(8989)

            mediaServer?.filePath = fPath
            mediaServer?.mediaType = playNMediaItem.itemType
            mediaServer?.start()
            fPath = "http://${getLocalIpAddress()}:8989$fPath"

            when (playNMediaItem.itemType) {
                MediaKind.IMAGE -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_photo_local", bundle)
                }
                MediaKind.VIDEO -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_video_local", bundle)
                }
                MediaKind.AUDIO -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_audio_local", bundle)
                }
            }
        } else {
            when (playNMediaItem.itemType) {
                MediaKind.IMAGE -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_photo_online", bundle)
                }
                MediaKind.VIDEO -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_video_0nline", bundle)
                }
                MediaKind.AUDIO -> {
                    val bundle = Bundle()
                    AnalyticsHolder.get().firebaseAnalytics.logEvent("zz_cast_audio_online", bundle)
                }
            }
        }

        when (playNMediaItem.itemType) {
            MediaKind.IMAGE -> {
                // Images are always sent as image/jpeg, and the same URL doubles as the icon.
                val mediaInfo = MediaInfo.Builder(fPath, "image/jpeg")
                    .setTitle(title)
                    .setIcon(fPath)
                    .build()


                // With no device or no MediaPlayer capability, nothing is sent and no listener
                // fires.
                val canDisplayPhoto = device?.getCapability(MediaPlayer::class.java)

                canDisplayPhoto?.displayImage(mediaInfo, photoListener)
            }

            MediaKind.VIDEO -> {
                val mediaInfo = MediaInfo.Builder(fPath, "video/mp4")
                    .setTitle(title)
                    .setDescription("Cast video from Northwind app")
                    .build()

                val canPlayVideo = device?.getCapability(MediaPlayer::class.java)
                canPlayVideo?.playMedia(mediaInfo, true, mediaListener)
            }

            MediaKind.AUDIO -> {
                val title = playNMediaItem.name ?: "Play Music"

                // The artist is used only for Song items; other audio gets the fixed description.
                val musicSong = if (playNMediaItem is Song) playNMediaItem else null
                val description = musicSong?.artist ?: "Play Online"

                val mediaInfo = MediaInfo.Builder(fPath, "audio/mp3")
                    .setTitle(title)
                    .setDescription(description)
                    .build()

                val canPlayAudio = device?.getCapability(MediaPlayer::class.java)
                canPlayAudio?.playMedia(mediaInfo, true, mediaListener)
            }
        }
    }

    /**
     * Single instances, so removeListener receives the same object that was registered.
     */
    val deviceListener = DeviceConnectionListener()
    val photoListener = PhotoLaunchListener()
    val mediaListener = MediaLaunchListener()
    val mirrorListener = MirrorLaunchListener()

    fun connectWebSocket() {
        // Returns without doing anything when there is no device or IP address.
        val connectedDevice = device ?: return
        val ip = connectedDevice.ipAddress ?: return

        if (DeviceUtils.isSamsungDevice(connectedDevice)) {
            try {
                val wsUrl = "http://$ip:8001/"
                val client = OkHttpClient()
                val request = Request.Builder().url(wsUrl).build()
                // Failures of the request itself arrive in the SessionMessage callback. Only
                // errors thrown while building it reach the catch.
                client.newCall(request).enqueue(SessionMessage(ip, 1))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (glideFallback) {
            d_2.q(ip)
        }
    }

    fun stopSession() {
        // The callback runs before the server and session are torn down. close(null) passes no
        // result listener.
        stopCallback?.invoke()
        mediaServer?.stop()
        mediaServer = null
        launchSession?.close(null)
        launchSession = null
        mediaControl = null
    }

    fun reset() {
        // Clears connection state but keeps the callbacks and mediaItem, so they survive into the
        // next connection.
        device?.removeListener(deviceListener)
        device = null
        launchSession = null
        mediaControl = null
        glideFallback = false
        y_2.b = null
        d_2.a?.close()
        d_2.a = null
        d_2.b = false
        mediaServer?.stop()
        mediaServer = null
    }

    fun getLocalIpAddress(): String {
        try {
            // Returns the first non-loopback address that toHostAddress accepts, in interface
            // enumeration order. It returns an empty string when none is found or on any
            // exception.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        val ip = TextBindingAdapters.toHostAddress(address)
                        if (ip != null) return ip
                    }
                }
            }
        } catch (e: Exception) {
            // no usable address, fall back to an empty one
        }
        return ""
    }

    val isSupportedTv: Boolean
        get() {
            // False when no device is connected, as in isCastable.
            val connectedDevice = device ?: return false
            return DeviceUtils.isRokuDevice(connectedDevice)
        }

    val isCastable: Boolean
        get() {
            val connectedDevice = device ?: return false

            return DeviceUtils.isChromecast(connectedDevice)
                    || DeviceUtils.isFireTv(connectedDevice)
                    || DeviceUtils.isLgDevice(connectedDevice)
        }

    fun isConnected(): Boolean {
        return device != null
    }
    fun isChromecast(): Boolean {
        val connectedDevice = device
        // Case-insensitive substring match on the service names. Null names count as empty and
        // give false.
        return connectedDevice != null &&
                (connectedDevice.connectedServiceNames?.lowercase(Locale.getDefault()).orEmpty()).contains("chromecast")
    }

}
