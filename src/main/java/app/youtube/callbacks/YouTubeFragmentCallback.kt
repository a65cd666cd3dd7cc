/*
 * Handles two YouTubeFragment events, chosen by kind. Kind 0 takes a clicked row position. When a
 * cast session is connected, it logs a selection event, hides the keyboard, shows a
 * non-cancellable HUD and starts VideoExtractTask on the video's watch URL. Otherwise it asks
 * MainActivity to open the device list. Any other kind takes a new result list and applies it to
 * the adapter: when the footer row is showing, it is removed and only the appended rows are
 * reported; otherwise the full list is refreshed. Both paths return Unit.
 */
package app.youtube.callbacks

import android.os.Bundle
import app.cast.CastManager
import app.support.hideKeyboard
import com.kaopiz.kprogresshud.KProgressHUD
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.YTVideoItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment
import kotlin.math.min

class YouTubeFragmentCallback(
    val fragment: YouTubeFragment,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                // The position indexes the view model's current results; an index past their end
                // throws IndexOutOfBoundsException.
                val position = o as Int
                if (CastManager.isConnected()) {
                    val context = fragment.context
                    // A detached fragment has no context, so the click is ignored.
                    if (context != null) {
                        (fragment.viewModel.results.value as List<YTVideoItem>?)?.let {
                            val video = it[position]
                            val bundle = Bundle()
                            val eventName = "zz_youtube_video_selected"
                            // Event names are limited to 40 characters
                            val event = eventName.substring(0, min(40, eventName.length))
                            CastApplication.instance.firebaseAnalytics.logEvent(event, bundle)
                            // The watch URL is built from the video id and passed to the
                            // extraction task.
                            val urlYouTube =
                                "https://www.youtube.com/watch?v=" + video.id
                            fragment.hideKeyboard()
                            val progress = KProgressHUD.create(fragment.requireContext())
                            progress.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            val message: String? = fragment.getString(R.string.message_opening)
                            progress.setLabel(message)
                            progress.setCancellable(false)
                            if (!progress.isShowing) {
                                progress.show()
                            }
                            VideoExtractTask(
                                context,
                                fragment,
                                progress,
                                video
                            ).execute(urlYouTube)
                        }
                    }
                } else {
                    (fragment.listener as MainActivity?)?.openDeviceList(
                        true,
                        true
                    )
                }
            }

            else -> {
                val result = o as List<YTVideoItem>
                with(fragment.youtubeAdapter) {
                    // The footer row sits at index items.size, so it is removed before items is
                    // replaced.
                    if (showFooter) {
                        if (showFooter) {
                            showFooter = false
                            notifyItemRemoved(items.size)
                        }
                        // For example, with 20 old items and a 40-item result, the footer row at
                        // 20 is removed and 20 rows are inserted from position 20.
                        val startPosition = items.size
                        items = result
                        // The list holds the old videos too, so only the rows past the old end are
                        // new.
                        notifyItemRangeInserted(startPosition, result.size - startPosition)
                    } else {
                        items = result
                        notifyDataSetChanged()
                    }
                }
                // The loading flag is cleared after either branch has applied the list.
                fragment.scrollListener?.isLoading = false
            }
        }
        return Unit
    }
}
