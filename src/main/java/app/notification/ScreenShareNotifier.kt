package app.notification

import C.g_2
import C.l_2
import C.q
import C.r_2
import D.f_2
import D6.s_2
import J5.e_2
import K5.F_2
import T0.d_2
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build.VERSION.SDK_INT
import c1.n_2
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.MainActivity
import java.util.LinkedHashMap
import m6.o_2
import t5.Q_2
import z5.B_2

// Posts the foreground notification of the service; an instance built with the second
// constructor resolves type parameters instead.
public class ScreenShareNotifier : e_2 {
    /**
     * Each constructor sets only its own group of lateinit fields; reading a field from the other
     * group throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var notificationManager: NotificationManager
    private var currentState: NotificationState? = null

    private lateinit var owner: CastApplication

    lateinit var resolverContext: n_2
    var declaration: t5.l_2? = null
    var indexOffset: Int = 0
    lateinit var typeParameterIndices: Map<Any?, Int>
    lateinit var resolve: Any

    public constructor(owner: CastApplication) {
        this.owner = owner
        this.context = owner.applicationContext
        this.notificationManager =
            this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; below that the builder's own priority, sound and
        // vibration fields apply.
        if (SDK_INT >= 26) {
            var startStopChannel: NotificationChannel
            d_2.m()

            startStopChannel = ChannelApi.createStartStopChannel()

            // Lights, vibration and badge are turned off before the channel is registered, because
            // an app cannot change them on a channel that already exists.
            ChannelApi.disableLights(startStopChannel)
            ChannelApi.disableVibration(startStopChannel)
            ChannelApi.hideBadge(startStopChannel)
            d_2.o(startStopChannel)

            this.notificationManager.createNotificationChannel(startStopChannel)
            var deviceSharingChannel: NotificationChannel
            d_2.m()

            deviceSharingChannel = ChannelApi.createDeviceSharingChannel()

            ChannelApi.disableLights(deviceSharingChannel)
            ChannelApi.disableVibration(deviceSharingChannel)
            ChannelApi.hideBadge(deviceSharingChannel)
            d_2.o(deviceSharingChannel)

            this.notificationManager.createNotificationChannel(deviceSharingChannel)
        }
    }

    public constructor(c: n_2, declaration: t5.l_2?, typeParameterOwner: N5.e_2, indexOffset: Int) {
        this.resolverContext = c
        this.declaration = declaration
        this.indexOffset = indexOffset
        // Position of each type parameter in its owner
        val indices = LinkedHashMap<Any?, Int>()
        // Indices start at 0 and follow the owner's order, e.g. [T, U] gives {T=0, U=1};
        // indexOffset is stored but not added here.
        var index = 0
        for (typeParameter in typeParameterOwner.typeParameters) {
            indices[typeParameter] = index
            index++
        }
        this.typeParameterIndices = indices
        val storageManager: o_2 = (this.resolverContext.a as J5.a_2).a
        this.resolve = (storageManager as m6.l_2).c(s_2(this, 6))
    }

    /**
     * If resolve returns null, the lookup falls back to the resolver held in resolverContext.b.
     */
    override fun a(javaTypeParameter: B_2): Q_2? {
        val descriptor = (this.resolve as m6.j).invoke(javaTypeParameter) as F_2?
        if (descriptor != null) {
            return descriptor
        }
        return (this.resolverContext.b as e_2).a(javaTypeParameter)
    }

    public fun updateForegroundNotification(service: Service, state: NotificationState) {
        // On API 33+ nothing is posted without the POST_NOTIFICATIONS grant (0 is the granted
        // result), and currentState stays as it was, so a later call tries again.
        if (SDK_INT >= 33 && f_2.checkSelfPermission(this.owner, "android.permission.POST_NOTIFICATIONS") != 0) {
            return
        }

        val effectiveState = state
        val lastProcessedState = this.currentState

        // The notification is rebuilt and posted only when the state differs from the last posted
        // one; repeating the same state does nothing.
        if (lastProcessedState != effectiveState) {
            val appContext = this.context
            val notificationBuilder = r_2(appContext, "chromecast.tv.streaming.screen.share.NOTIFICATION_CHANNEL_START_STOP")
                .apply {
                    o = Notification.VISIBILITY_PUBLIC
                    m = "service"
                    i = Notification.PRIORITY_DEFAULT
                    // Set the intent to open the main activity when the notification is tapped
                    g = PendingIntent.getActivity(appContext, 0, Intent(appContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
                    // Set flag to indicate this is an ongoing event
                    c(Notification.FLAG_ONGOING_EVENT)
                    q = 1
                }

            if (SDK_INT >= 26) {
                // Sound, importance and vibration are copied from the registered channel so the
                // notification fields match it; if no channel is found, the builder keeps its own
                // values.
                val existingChannel = ChannelApi.findStartStopChannel(this.notificationManager)
                if (existingChannel != null) {
                    val silentSound = existingChannel.sound
                    val notification = notificationBuilder.s
                    notification.sound = silentSound
                    notification.audioStreamType = -1
                    notification.audioAttributes = q.a(
                        q.d(
                            q.c(
                                q.b(),
                                4
                            ),
                            5
                        )
                    )

                    // Inherit importance and vibration from the channel
                    notificationBuilder.i = existingChannel.importance
                    notificationBuilder.s.vibrate = existingChannel.vibrationPattern
                }
            }

            // Only STOP gets an icon, title, text and a Stop action that starts the service
            // through a PendingIntent.
            if (state == NotificationState.STOP) {
                with(notificationBuilder) {
                    with(s) {
                        icon = R.drawable.type_cast
                    }
                    e = r_2.b(appContext.getString(R.string.notification_title))
                    f = r_2.b(appContext.getString(R.string.notification_description))

                    // Add the "Stop" button
                    b.add(
                        l_2(
                            R.drawable.image_gallery,
                            appContext.getString(R.string.notification_stop_button),
                            PendingIntent.getService(
                                appContext,
                                1,
                                ServiceIntents.createStopIntent(appContext),
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    )
                }
            }

            // Finalize the notification
            val notification = notificationBuilder.a()

            // Posting again with the same id replaces the notification already shown under that
            // id.
            val notificationId = effectiveState.id
            // From API 29 the media projection service type is passed along with the notification;
            // API 34+ and 29–33 use different calls, and older versions pass no type.
            if (SDK_INT >= 34) {
                g_2.f(service, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else if (SDK_INT >= 29) {
                g_2.e(service, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            } else {
                service.startForeground(notificationId, notification)
            }

            // The state is recorded only after the foreground call returns, so if that call
            // throws, the next call with the same state rebuilds and posts again.
            this.currentState = effectiveState
        }
    }
}
