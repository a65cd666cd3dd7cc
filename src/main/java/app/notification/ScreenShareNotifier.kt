/*
 * Builds and posts the notification that keeps a service in the foreground. createChannels
 * registers two silent channels on API 26 and up. createDefaultNotification posts a minimal
 * placeholder so startForeground is called at once. updateForegroundNotification rebuilds and
 * reposts the notification only when the state differs from the last one posted, which it records
 * in currentState. Every notification uses the start/stop channel id, and the notification id
 * passed to startForeground comes from the state.
 */
package app.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import notification.IntentAction
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.MainActivity

// Posts the foreground notification of the mirroring service (AppService's notification helper).
public class ScreenShareNotifier {
    private var context: Context
    var notificationManager: NotificationManager
    /**
     * Null until a notification is first posted, so the first permitted update always posts.
     */
    private var currentState: NotificationState? = null

    /**
     * Kept for the POST_NOTIFICATIONS check, which uses owner rather than the stored context.
     */
    private var owner: CastApplication

    public constructor(owner: CastApplication) {
        this.owner = owner
        this.context = owner.applicationContext
        this.notificationManager =
            this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    public fun createChannels() {
        // Channels exist only from API 26; on older versions nothing is created and
        // NotificationCompat ignores the channel id.
        if (SDK_INT >= 26) {
            var startStopChannel: NotificationChannel

            startStopChannel = ChannelApi.createStartStopChannel()

            ChannelApi.disableLights(startStopChannel)
            ChannelApi.disableVibration(startStopChannel)
            ChannelApi.hideBadge(startStopChannel)
            // The null sound and the ChannelApi calls make each channel silent, with no lights,
            // vibration or badge.
            startStopChannel.setSound(null, null)

            this.notificationManager.createNotificationChannel(startStopChannel)
            var deviceSharingChannel: NotificationChannel

            deviceSharingChannel = ChannelApi.createDeviceSharingChannel()

            ChannelApi.disableLights(deviceSharingChannel)
            ChannelApi.disableVibration(deviceSharingChannel)
            ChannelApi.hideBadge(deviceSharingChannel)
            deviceSharingChannel.setSound(null, null)

            this.notificationManager.createNotificationChannel(deviceSharingChannel)
        }
    }

    /**
     * Puts the service in the foreground at once, as a service started with
     * startForegroundService must, until the first state replaces this notification.
     */
    public fun createDefaultNotification(service: Service, id: Int) {
        val notification = NotificationCompat.Builder(this.context, ChannelApi.START_STOP_CHANNEL_ID)
            .setSmallIcon(R.drawable.type_cast)
            .setContentTitle(this.context.getString(R.string.notification_title))
            .setOngoing(true)
            .build()
        service.startForeground(id, notification)
    }

    public fun updateForegroundNotification(service: Service, state: NotificationState) {
        // On API 33 and up without POST_NOTIFICATIONS, the method returns before posting and
        // leaves currentState unchanged, so a later call with the same state tries again.
        if (SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.owner, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val effectiveState = state
        val lastProcessedState = this.currentState

        // Equal states are skipped, so repeated calls with one state do not post again.
        if (lastProcessedState != effectiveState) {
            val appContext = this.context
            val notificationBuilder = NotificationCompat.Builder(appContext, ChannelApi.START_STOP_CHANNEL_ID)
                .apply {
                    // Android refuses a notification without a small icon.
                    setSmallIcon(R.drawable.type_cast)
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    setCategory(NotificationCompat.CATEGORY_SERVICE)
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    // Set the intent to open the main activity when the notification is tapped
                    setContentIntent(PendingIntent.getActivity(appContext, 0, Intent(appContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                    // Set flag to indicate this is an ongoing event
                    setOngoing(true)
                    // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification
                    // without the delay it may apply to foreground-service notifications.
                    setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                }

            if (SDK_INT >= 26) {
                // When the channel exists, its sound, importance and vibration pattern replace the
                // builder's values; for a channel set up by createChannels the sound is null.
                val existingChannel = ChannelApi.findStartStopChannel(this.notificationManager)
                if (existingChannel != null) {
                    val silentSound = existingChannel.sound
                    notificationBuilder.setSound(silentSound)

                    // Inherit importance and vibration from the channel
                    notificationBuilder.setPriority(existingChannel.importance)
                    notificationBuilder.setVibrate(existingChannel.vibrationPattern)
                }
            }

            // Only STOP gets a title, text and a Stop action that starts the service through a
            // PendingIntent.
            if (state == NotificationState.STOP) {
                // The Stop action's PendingIntent uses request code 1, not the content intent's 0,
                // and FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                // PendingIntent.
                with(notificationBuilder) {
                    setContentTitle(appContext.getString(R.string.notification_title))
                    setContentText(appContext.getString(R.string.notification_description))

                    // Add the "Stop" button
                    addAction(
                        R.drawable.image_gallery,
                        appContext.getString(R.string.notification_stop_button),
                        PendingIntent.getService(
                            appContext,
                            1,
                            IntentAction.StopStream.toAppServiceIntent(appContext),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
            }

            // Finalize the notification
            val notification = notificationBuilder.build()

            // The state's id is the notification id given to startForeground.
            val notificationId = effectiveState.id
            // API 29 and up pass FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION; below 29 the
            // two-argument call is used because the typed overload does not exist there.
            if (SDK_INT >= 34) {
                service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else if (SDK_INT >= 29) {
                service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else {
                service.startForeground(notificationId, notification)
            }

            // Recorded only after startForeground returns, so if that call throws the old state
            // stays and the next call tries again.
            this.currentState = effectiveState
        }
    }
}
