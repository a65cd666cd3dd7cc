package app.permission

import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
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
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.fragment.audio.AudioViewPagerFragment
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment
import solmenia.app.chromecast.ui.fragment.gallery.VideosFragment
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import app.host.ContentHost
import app.mapper.Mapper
import app.compat.PermissionChecker
import app.route.RouteSelector
import app.function.ValueConsumer
import app.accessibility.CommandArguments
import app.accessibility.ViewCommand
import app.content.ContentRef
import dispatch.CallbackFunction
import app.chromecast.cloud.ActionHandler
import app.chromecast.cloud.AuthCallback
import app.chromecast.cloud.DriveAuthViewModel
import app.chromecast.cloud.MediaListCallback
import app.chromecast.cloud.SearchResultHandler
import app.chromecast.support.MirrorSettingsAction
import app.chromecast.viewmodel.LambdaDispatcher
import app.chromecast.viewmodel.PermissionRequestAction
import app.chromecast.viewmodel.ViewModelInitializer
import app.intent.ResultCallback
import app.support.TaggedHolder
import app.support3.CommonUtils

/**
 * Adapter that forwards several callback interfaces to [target]; [kind] selects the behaviour.
 */
class CallbackAdapter(target: Any, kind: Int) : ResultCallback, TabLayoutMediator.TabConfigurationStrategy,
    OnSuccessListener<Any?>, OnFailureListener, ValueConsumer, SynchronizationGuard.CriticalSection<Any?>,
    ViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler<Any?> {
    /**
     * Each method casts target by kind, so target's type must match the kind passed in, or a
     * ClassCastException is thrown.
     */
    @JvmField
    val kind: Int = kind
    @JvmField
    val target: Any = target

    /**
     * The route is ignored; this constructor only fixes kind at 21.
     */
    constructor(host: ContentHost, route: c0_2) : this(host, 21)

    fun onCommitContent(routeSelector: RouteSelector, flags: Int, extras: Bundle?): Boolean {
        val view = target as y_2
        val sdkInt = Build.VERSION.SDK_INT
        var bundle = extras
        // On API 25+ with bit 1 of flags set, permission must be requested before the content is
        // read; if it fails, nothing is inserted and false is returned.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (routeSelector.impl as ContentRef).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (routeSelector.impl as ContentRef).unwrap() as Parcelable
            // The incoming extras are copied so the caller's bundle is not modified.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val contentRef = routeSelector.impl as ContentRef
        val clipData = ClipData(contentRef.description, ClipData.Item(contentRef.getContentUri()))
        val builder: c_2
        // API 31+ uses TaggedHolder; older levels fill a d_2 directly. Both use the same clip and
        // the value 2.
        if (sdkInt >= 31) {
            builder = TaggedHolder(clipData, 2)
        } else {
            val compatBuilder = d_2()
            builder = compatBuilder
            compatBuilder.b = clipData
            compatBuilder.c = 2
        }
        builder.c(contentRef.getLinkUri())
        builder.setExtras(bundle)
        // True only when performReceiveContent returns null, meaning the view consumed the whole
        // payload.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 19 and any other unlisted kind both route to Mapper.
            9, 10 -> (target as MediaListCallback).invoke(value)
            11 -> (target as AuthCallback).invoke(value)
            12, 16 -> (target as CallbackFunction).invoke(value)
            15 -> (target as LambdaDispatcher).invoke(value)
            17, 18 -> (target as SearchResultHandler).invoke(value)
            19 -> (target as Mapper).invoke(value)
            else -> (target as Mapper).invoke(value)
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: the result maps each requested permission to whether it was granted.
                val fragment = target as PermissionFragment
                var granted = false
                for (entry in (result as Map<*, *>).entries) {
                    if (entry.value as Boolean) {
                        granted = true
                    }
                }
                // Granting any single permission counts as success.
                if (granted) {
                    fragment.resultStoragePermissionCallback.invoke(true)
                } else {
                    fragment.resultStoragePermissionCallback.invoke(false)
                    val permissions = fragment.permissionRequests
                    // Only the first permission still not granted shows the cancellable dialog;
                    // the return stops a second dialog.
                    for (permission in permissions) {
                        if (!PermissionChecker.isPermissionGranted(fragment.requireActivity(), permission)) {
                            CommonUtils.showDialog(
                                fragment.requireContext(),
                                fragment.getString(R.string.permission_request),
                                fragment.getString(R.string.permission_container_desc),
                                fragment.getString(R.string.go_to_settings),
                                fragment.getString(R.string.cancel),
                                ViewModelInitializer(fragment, 2)
                            )
                            return
                        }
                    }
                    // Reached when every listed permission checks as granted, or the list is
                    // empty; this dialog has no cancel button and asks again.
                    CommonUtils.showDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.permission_request),
                        fragment.getString(R.string.permission_container_desc),
                        fragment.getString(R.string.go_to_settings),
                        null,
                        PermissionRequestAction(1, fragment, permissions)
                    )
                }
            }
            else -> {
                val fragment = target as ScreenMirrorFragment
                // Below API 33 a denial is ignored and mirroring starts anyway.
                if (!(result as Boolean) && Build.VERSION.SDK_INT >= 33) {
                    // With no rationale to show, a cancellable dialog uses action 0; otherwise a
                    // dialog without cancel uses action 1.
                    if (!fragment.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                        CommonUtils.showDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.screen_mirror_permission_notification_title),
                            fragment.getString(R.string.screen_mirror_permission_screen_notification_desc),
                            fragment.getString(R.string.screen_mirror_go_to_settings),
                            fragment.getString(R.string.cancel),
                            MirrorSettingsAction(fragment, 0)
                        )
                    } else {
                        CommonUtils.showDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.screen_mirror_permission_notification_title),
                            fragment.getString(R.string.screen_mirror_permission_notification_desc),
                            fragment.getString(R.string.go_to_settings),
                            null,
                            MirrorSettingsAction(fragment, 1)
                        )
                    }
                } else {
                    fragment.startMirroring()
                }
            }
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            22 -> (target as EventStore).cleanUp()
            23 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            // Kinds 22–24 pick a store or uploader task; every other kind runs WorkInitializer.
            24 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun handle(provider: Provider<Any?>) {
        // kind is not consulted; every call goes to the Crashlytics proxy.
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        when (kind) {
            // Tab 0 is "all", tab 1 "albums", and every later index "by genre".
            1 -> tab.setText(if (i != 0) if (i != 1) (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.audio_by_genre) else (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.albums) else (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.all))
            // Kind 2 is photos; any other kind except 1 is treated as videos. Index 0 is "all",
            // every other index "albums".
            2 -> tab.setText(if (i == 0) (target as PhotosFragment).requireContext().resources.getText(R.string.all) else (target as PhotosFragment).requireContext().resources.getText(R.string.albums))
            else -> tab.setText(if (i == 0) (target as VideosFragment).requireContext().resources.getText(R.string.all) else (target as VideosFragment).requireContext().resources.getText(R.string.albums))
        }
    }

    /**
     * kind and the exception are ignored; any failure marks the user as signed out.
     */
    override fun onFailure(exc: Exception) {
        (target as DriveAuthViewModel).signedIn.k(false)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> (target as ActionHandler).invoke(result)
            8 -> (target as LambdaDispatcher).invoke(result)
            13 -> (target as AuthCallback).invoke(result)
            else -> (target as ActionHandler).invoke(result)
        }
    }

    /**
     * arguments is ignored.
     */
    override fun perform(view: View, arguments: CommandArguments?): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view)
    }

    override fun run(canvas: Canvas) {
        when (kind) {
            // Kind 27 draws the masked frame; every other kind draws through NavigationView.
            27 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }
}
