/*
 * Builds and looks up the mirroring service's two low-importance notification channels, and turns
 * off lights, vibration and the badge on a given channel. Callers create a channel, apply these
 * helpers, then register it with NotificationManager themselves.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The notification channels of the mirroring service (API 26 and up).
 */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelApi {
    /**
     * Android keys a channel by its id, so changing an id creates a new channel.
     */
    const val START_STOP_CHANNEL_ID = "chromecast.tv.streaming.screen.share.NOTIFICATION_CHANNEL_START_STOP"
    const val DEVICE_SHARING_CHANNEL_ID = "chromecast.tv.streaming.screen.share.NOTIFICATION_CHANNEL_DEVICE_SHARING"

    fun createStartStopChannel() =
        NotificationChannel(START_STOP_CHANNEL_ID, "Screen mirroring", NotificationManager.IMPORTANCE_LOW)

    fun createDeviceSharingChannel() =
        NotificationChannel(DEVICE_SHARING_CHANNEL_ID, "Screen sharing", NotificationManager.IMPORTANCE_LOW)

    /**
     * These settings only take effect before the channel is registered.
     */
    fun disableLights(channel: NotificationChannel) = channel.enableLights(false)

    fun disableVibration(channel: NotificationChannel) = channel.enableVibration(false)

    fun hideBadge(channel: NotificationChannel) = channel.setShowBadge(false)

    /**
     * Null until the start/stop channel has been registered.
     */
    fun findStartStopChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(START_STOP_CHANNEL_ID)
}
