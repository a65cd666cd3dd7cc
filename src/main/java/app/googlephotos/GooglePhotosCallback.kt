package app.googlephotos

import android.os.Bundle
import androidx.lifecycle.Observer
import media.MediaKind
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GGPhotoItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment

/**
 * The Google Photos screen's callbacks: kind 0 takes the position of a tapped item, kind 1 a new
 * media list, kind 2 the signed-in state.
 */
class GooglePhotosCallback(val fragment: GooglePhotosFragment, val kind: Int) : (Any?) -> Any?, Observer<Any?> {
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val index = arg as Int
                @Suppress("UNCHECKED_CAST")
                val items = fragment.viewModel.mediaList.value as List<GGPhotoItem>? ?: return Unit
                // The whole list is cast from the tapped item on. Photos base URLs take "=d" for
                // the full image and "=dv" for a video's stream.
                val mediaList = ArrayList<MediaItem>()
                for (item in items) {
                    val isVideo = item.mimeType.startsWith("video/")
                    mediaList.add(
                        MediaItem(
                            item.filename,
                            item.baseUrl + if (isVideo) "=dv" else "=d",
                            item.baseUrl,
                            if (isVideo) MediaKind.VIDEO else MediaKind.IMAGE
                        )
                    )
                }
                CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_gg_photos", Bundle())
                // Without a listener nothing plays.
                (fragment.listener as MainActivity?)?.playMediaAt(mediaList, index)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = arg as List<Any>
                val adapter = fragment.googlePhotosAdapter
                // The footer sits at index items.size; it is removed before the new rows are
                // announced from the old end on.
                if (adapter.showFooter) {
                    adapter.showFooter = false
                    adapter.notifyItemRemoved(adapter.items.size)
                    val oldSize = adapter.items.size
                    adapter.items = list
                    adapter.notifyItemRangeInserted(oldSize, list.size - oldSize)
                } else {
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                }
                // Clearing the flag lets the scroll listener ask for the next page.
                fragment.scrollListener.isLoading = false
            }
            else -> {
                // The menu is rebuilt so the sign-out item follows the signed-in state.
                fragment.activity?.invalidateOptionsMenu()
            }
        }
        return Unit
    }
}
