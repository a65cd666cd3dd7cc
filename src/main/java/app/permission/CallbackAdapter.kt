/*
 * Routes results from five callback interfaces (RxJava consumer, activity result, tab
 * configuration, and task success and failure) to one target object, using an integer kind to
 * choose which type the target is cast to. The permission flow starts in PermissionFragment:
 * requestPermissions stores the requested array and then launches the request. The result comes
 * back to onActivityResult with kind 0, which reads that stored array back if the request was
 * denied. Each method casts target on use, so the kind given at construction must match the
 * target's real type for the method that will be called.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.functions.Consumer
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.fragment.audio.AudioViewPagerFragment
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment
import solmenia.app.chromecast.ui.fragment.gallery.VideosFragment
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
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
import app.support.CommonUtils

/**
 * Adapter that forwards several callback interfaces to [target]; [kind] selects the behaviour.
 */
class CallbackAdapter(target: Any, kind: Int) : ActivityResultCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy,
    OnSuccessListener<Any?>, OnFailureListener, Consumer<Any?> {
    /**
     * Fixed at construction; every override except onFailure branches on it, and the same adapter
     * may be handed to only one kind of listener.
     */
    @JvmField
    val kind: Int = kind
    @JvmField
    val target: Any = target

    /**
     * Unlisted kinds fall through to the function cast, so a kind such as 0 reaching this method
     * needs target to be an (Any?) -> Any?.
     */
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 19 and any other unlisted kind both route to a plain function.
            9, 10 -> (target as MediaListCallback).invoke(value)
            11 -> (target as AuthCallback).invoke(value)
            12, 16 -> (target as CallbackFunction).invoke(value)
            15 -> (target as LambdaDispatcher).invoke(value)
            17, 18 -> (target as SearchResultHandler).invoke(value)
            19 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    /**
     * For kind 0 the result is the RequestMultiplePermissions map of permission to Boolean; every
     * other kind expects a single Boolean.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as PermissionFragment
                var granted = false
                // One true entry is enough, so a partial grant counts as granted: {READ: false,
                // WRITE: true} gives callback(true), while an empty map leaves granted false.
                for (entry in (result as Map<*, *>).entries) {
                    if (entry.value as Boolean) {
                        granted = true
                    }
                }
                if (granted) {
                    fragment.storagePermissionCallback.invoke(true)
                } else {
                    fragment.storagePermissionCallback.invoke(false)
                    // Set by requestPermissions before launch; being lateinit, reading it before
                    // any request would throw.
                    val permissions = fragment.permissionRequests
                    // The first permission Android won't ask for again (no rationale to show) gets
                    // the cancellable dialog that opens the settings; the return stops a second
                    // dialog.
                    for (permission in permissions) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission)) {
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
                    // Reached when every listed permission can still be asked for, or the list is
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
                // Denial is only handled on API 33 and up, where POST_NOTIFICATIONS is a runtime
                // permission; a false result on API 31 still goes to startMirroring.
                if (!(result as Boolean) && Build.VERSION.SDK_INT >= 33) {
                    // Without a rationale to show, the dialog offers cancel and uses
                    // MirrorSettingsAction kind 0; with a rationale, it has no cancel button, uses
                    // a different description and kind 1.
                    if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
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

    /**
     * i is the tab position. Kind 1 labels position 0 all, position 1 albums and any later
     * position by genre; kind 2 and every other kind label 0 all and anything else albums. The
     * target fragment must be attached, since requireContext is called for each label.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        when (kind) {
            1 -> tab.setText(if (i != 0) if (i != 1) (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.audio_by_genre) else (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.albums) else (target as AudioViewPagerFragment).requireContext().resources.getText(R.string.all))
            2 -> tab.setText(if (i == 0) (target as PhotosFragment).requireContext().resources.getText(R.string.all) else (target as PhotosFragment).requireContext().resources.getText(R.string.albums))
            else -> tab.setText(if (i == 0) (target as VideosFragment).requireContext().resources.getText(R.string.all) else (target as VideosFragment).requireContext().resources.getText(R.string.albums))
        }
    }

    /**
     * Ignores both kind and the exception: any failure sets signedIn to false, so an adapter used
     * as a failure listener must wrap a DriveAuthViewModel whatever its kind.
     */
    override fun onFailure(exc: Exception) {
        (target as DriveAuthViewModel).signedIn.value = false
    }

    /**
     * Kind 6 and every unlisted kind share the ActionHandler cast; only 8 and 13 use other target
     * types.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> (target as ActionHandler).invoke(result)
            8 -> (target as LambdaDispatcher).invoke(result)
            13 -> (target as AuthCallback).invoke(result)
            else -> (target as ActionHandler).invoke(result)
        }
    }
}
