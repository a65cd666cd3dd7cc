/*
 * On kind 0, finishes a YouTube cast request by dismissing the progress HUD and clearing focus
 * from the fragment's menu action view. It then either sends a one-item MediaItem list for the
 * found URL to MainActivity.playMediaAt at index 0, or, when the URL is null, logs an
 * extractor-failure event to Firebase Analytics.
 */
package app.youtube.callbacks

import android.os.Bundle
import com.kaopiz.kprogresshud.KProgressHUD
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.models.YTVideoItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment
import kotlin.jvm.internal.Ref
import kotlin.math.min
import media.MediaKind

/**
 * What x, fragment, u and item hold depends on kind. Each branch casts them, so an argument of the
 * wrong type throws ClassCastException. (The work, media-router, data-transport and Crashlytics
 * kinds of this class lie in DeferredActionLibraryPart.kt, out of the build.)
 */
class DeferredAction(val x : Any?, val fragment : Any?, val u : Any?, val item : Any?, val kind : Int) :
    Runnable {
    /**
     * Any kind other than 0 does nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (x as KProgressHUD).dismiss()
                (fragment as YouTubeFragment).menuItem?.actionView?.clearFocus()
                // A null element in the shared reference marks failure and selects the second
                // branch.
                val url = (u as Ref.ObjectRef<String?>).element
                if (url != null) {
                    val mediaItems =
                        ArrayList<MediaItem>()
                    // The list has one video item built from the YTVideoItem's title and
                    // thumbnail, and playback starts at its index 0.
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
                    // Names are cut to 40 characters; this one is shorter, so substring keeps it
                    // whole.
                    val event = eventName.substring(0, min(40, eventName.length))
                    CastApplication.instance.firebaseAnalytics.logEvent(event, bundle)
                    (fragment.listener as MainActivity?)?.playMediaAt(mediaItems, 0)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_youtube_extractor_failed"
                    val event = eventName.substring(0, min(40, eventName.length))
                    CastApplication.instance.firebaseAnalytics.logEvent(event, bundle)
                }
            }
        }
    }
}
