/*
 * Checks the notification permission, prepares the channels, then builds the notification and
 * posts it under a fixed id, in that order.
 */
package app.chromecast.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.notification.ChannelApi
import app.notification.ScreenShareNotifier
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication

/** Tells the user, by a notification, that this phone can't capture its screen for mirroring. */
object NotificationHelper {
    /**
     * Because the id is fixed, a repeated call replaces the notification already shown instead of
     * adding a second one.
     */
    private const val ID = 51

    fun show(activity: Activity) {
        // On API 33 and later, without POST_NOTIFICATIONS granted, the method returns before any
        // channel is created or notification built.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        // This runs on every call, before the builder refers to DEVICE_SHARING_CHANNEL_ID.
        ScreenShareNotifier(CastApplication.instance).createChannels()
        val notification = NotificationCompat.Builder(activity, ChannelApi.DEVICE_SHARING_CHANNEL_ID)
            .setSmallIcon(R.drawable.type_cast)
            .setContentTitle(activity.getString(R.string.mirror_unavailable_title))
            .setContentText(activity.getString(R.string.mirror_unavailable_message))
            .build()
        NotificationManagerCompat.from(activity).notify(ID, notification)
    }
}
