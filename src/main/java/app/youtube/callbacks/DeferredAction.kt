package app.youtube.callbacks

import analytics.AnalyticsHolder
import android.os.Bundle
import androidx.mediarouter.media.RouteDescriptor
import androidx.mediarouter.media.RouteProviderProxy
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import common.ResultFuture
import dialog.AlertBuilder
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.models.YTVideoItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment
import kotlin.jvm.internal.Ref
import kotlin.math.min
import media.MediaKind
import routing.RouteSelector
import work.WorkSchedulerUtil
import work.WorkerTask

/**
 * What x, fragment, u and item hold depends on kind. Each branch casts them, so an argument of the
 * wrong type throws ClassCastException.
 */
class DeferredAction(val x : Any?, val fragment : Any?, val u : Any?, val item : Any?, val kind : Int) :
    Runnable {
    override fun run() {
        when (kind) {
            // The progress dialog is dismissed whether or not extraction produced a URL.
            0 -> {
                (x as AlertBuilder).dismiss()
                (fragment as YouTubeFragment).menuItem?.actionView?.clearFocus()
                val url = (u as Ref.ObjectRef<String?>).element
                // A null URL means extraction failed: only a failure event is logged and nothing
                // plays.
                if (url != null) {
                    val mediaItems =
                        ArrayList<MediaItem>()
                    mediaItems.add(
                        MediaItem(
                            (item as YTVideoItem).title,
                            url,
                            item.thumbnailURL,
                            MediaKind.VIDEO,
                        )
                    )
                    val bundle = Bundle()
                    val eventName = "zz_cast_video_youtube"
                    // Event names are limited to 40 characters. This one is shorter, so it passes
                    // unchanged.
                    val event = eventName.substring(0, min(40, eventName.length))
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(event, bundle)
                    (fragment.listener as MainActivity?)?.playMediaAt(mediaItems, 0)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_youtube_extractor_failed"
                    val event = eventName.substring(0, min(40, eventName.length))
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(event, bundle)
                }
            }

            1 -> {
                val builders = x as List<WorkerTask>
                val requests = fragment as ResultFuture
                val configuration = u as Configuration
                val database = item as WorkDatabase
                // Every builder is attached to the future's result before any of them is
                // scheduled.
                for (builder in builders) {
                    builder.attach(requests.result)
                }
                WorkSchedulerUtil.schedule(configuration, database, builders)
            }

            2 -> {
                // The !! throws NullPointerException when no selector was given.
                val routeProviderProxy = x as RouteProviderProxy
                        (fragment as RouteSelector?)!!.selectRoute(routeProviderProxy, u as RouteDescriptor, item as ArrayList<*>)
            }

            3 -> {
                (x as RouteProviderProxy).apply {
                    (fragment as RouteSelector).selectRoute(this, u as RouteDescriptor, (item as Collection<*>))
                }
            }

            // The nullable casts pass null arguments on to the scheduler unchanged.
            4 -> {
                DefaultScheduler.scheduleOnExecutor(
                    x as DefaultScheduler?,
                    fragment as TransportContext?,
                    u as TransportScheduleCallback?,
                    item as EventInternal?
                )
            }

            else -> {
                // As with kind 4, null arguments reach persistSessionData unchanged.
                UserMetadata.persistSessionData(
                    x as UserMetadata?,
                    fragment as String?,
                    u as Map<*, *>?,
                    item as MutableList<*>?
                )
            }
        }
    }
}
