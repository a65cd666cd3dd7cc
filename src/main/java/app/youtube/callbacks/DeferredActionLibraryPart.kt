// The parts of DeferredAction.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 5-15 of the first commit's DeferredAction.kt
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
// ---- lines 23-25 of the first commit's DeferredAction.kt
import routing.RouteSelector
import work.WorkSchedulerUtil
import work.WorkerTask
// ---- lines 64-110 of the first commit's DeferredAction.kt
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
