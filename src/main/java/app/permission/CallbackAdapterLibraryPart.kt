// The parts of CallbackAdapter.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 6-19 of the first commit's CallbackAdapter.kt
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.appcompat.widget.y_2
import androidx.core.view.ViewCompat
import androidx.core.view.c_2
import androidx.core.view.d_2
import androidx.mediarouter.media.c0_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
// ---- lines 22-25 of the first commit's CallbackAdapter.kt
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
// ---- lines 36-43 of the first commit's CallbackAdapter.kt
import app.host.ContentHost
import app.mapper.Mapper
import app.compat.PermissionChecker
import app.route.RouteSelector
import app.function.ValueConsumer
import app.accessibility.CommandArguments
import app.accessibility.ViewCommand
import app.content.ContentRef
// ---- lines 73-115 of the first commit's CallbackAdapter.kt
    constructor(host: ContentHost, route: c0_2) : this(host, 21)

    /**
     * Passes content committed from an input method to the view's content receiver. It returns
     * true only when ViewCompat.performReceiveContent returns null, meaning nothing is left
     * unconsumed. It returns false early when requesting permission on the content fails.
     */
    fun onCommitContent(routeSelector: RouteSelector, flags: Int, extras: Bundle?): Boolean {
        val view = target as y_2
        val sdkInt = Build.VERSION.SDK_INT
        var bundle = extras
        // The permission step runs only on SDK 25 or later and when bit 1 of flags is set. For
        // example, flags = 3 enters this block and flags = 2 skips it, so extras are passed on
        // unchanged.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (routeSelector.impl as ContentRef).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (routeSelector.impl as ContentRef).unwrap() as Parcelable
            // The extras are copied, or a new bundle is made when they are null, so the content
            // info is never written into the bundle the caller passed.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        // The same routeSelector.impl is cast to ContentRef again. A non-ContentRef impl throws
        // ClassCastException here even when the permission block was skipped.
        val contentRef = routeSelector.impl as ContentRef
        val clipData = ClipData(contentRef.description, ClipData.Item(contentRef.getContentUri()))
        val builder: c_2
        // Both branches give the builder the same clip data and the value 2. On SDK 31+ they go to
        // the TaggedHolder constructor; below 31 they go into fields b and c of a d_2.
        if (sdkInt >= 31) {
            builder = TaggedHolder(clipData, 2)
        } else {
            val compatBuilder = d_2()
            builder = compatBuilder
            compatBuilder.b = clipData
            compatBuilder.c = 2
        }
        // The link URI and the extras, which may now carry the content info, are set on whichever
        // builder was chosen before it is built.
        builder.c(contentRef.getLinkUri())
        builder.setExtras(bundle)
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

// ---- lines 205-219 of the first commit's CallbackAdapter.kt
    override fun execute(): Any? {
        // The work done depends on kind, and target must have the matching type or the cast
        // throws. Kind 22 cleans the event store, 23 loads client metrics, 24 goes to the Uploader
        // helper, and every other kind goes to the WorkInitializer helper.
        return when (kind) {
            22 -> (target as EventStore).cleanUp()
            23 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            24 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    /**
     * The provider is handed to the static b of CrashlyticsNativeComponentDeferredProxy, together
     * with target cast to that type.
     */
    override fun handle(provider: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

// ---- lines 246-251 of the first commit's CallbackAdapter.kt

    override fun perform(view: View, arguments: CommandArguments?): Boolean {
        // The command's arguments are ignored. The result is whatever BottomSheetDragHandleView.c
        // returns for the target and this view.
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view)
// ---- lines 253-261 of the first commit's CallbackAdapter.kt

    override fun run(canvas: Canvas) {
        // Only kind 27 draws through MaskableFrameLayout. Any other kind treats target as a
        // NavigationView.
        when (kind) {
            27 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }
}
