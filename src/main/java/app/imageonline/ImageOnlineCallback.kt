/*
 * Handles two kinds of result for ImageOnlineFragment, chosen by kind. With kind 0 the argument is
 * a loaded list of GGImageItem that replaces the adapter's items. With any other kind the argument
 * is the tapped position, and every loaded image becomes a MediaItem list that MainActivity plays
 * from that image. Every call returns Unit.
 */
package app.imageonline

import android.os.Bundle
import media.MediaKind
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.GGImageItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment
import java.util.ArrayList

class ImageOnlineCallback(
    val fragment: ImageOnlineFragment,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = arg as List<GGImageItem>
                val adapter = fragment.imageOnlineAdapter
                // A showing footer sits at index old.size, so it is removed first and then only
                // the appended range is announced; e.g. 20 old items and a 30-item list remove the
                // footer at 20 and insert 10 rows at 20.
                if (adapter.showFooter) {
                    if (adapter.showFooter) {
                        adapter.showFooter = false
                        val old = adapter.items
                        adapter.notifyItemRemoved(old.size) // footer removal
                    }
                    val old = adapter.items
                    val oldSize = old.size
                    adapter.items = list
                    // The list holds the old items too, so only the rows past the old end are new.
                    adapter.notifyItemRangeInserted(oldSize, list.size - oldSize)
                } else {
                    // Without a footer there is no stable old range to extend, so the whole list
                    // is swapped and redrawn.
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                }
                val scroll = fragment.scrollListener
                // Both paths clear the scroll listener's loading flag; when the listener is null
                // nothing happens.
                scroll?.isLoading = false
            }
            else -> {
                val index = arg as Int
                @Suppress("UNCHECKED_CAST")
                val items = fragment.viewModel.images.value as List<GGImageItem>?
                if (items != null) {
                    val selected = items[index]
                    val mediaList = ArrayList<MediaItem>()
                    var currentIndex = 0
                    val n = items.size
                    for (i in 0 until n) {
                        val image = items[i]
                        mediaList.add(
                            MediaItem(
                                image.title,
                                image.link,
                                image.link,
                                MediaKind.IMAGE
                            )
                        )
                        // Matching by link instead of by index means the last duplicate wins:
                        // links [a, b, a] with index 0 selected give currentIndex 2.
                        if (image.link == selected.link) {
                            currentIndex = mediaList.size - 1
                        }
                    }
                    val bundle = Bundle()
                    val name = "zz_cast_image_online"
                    val app = CastApplication.instance
                    val firebase = app.firebaseAnalytics
                    // An analytics event with an empty bundle is logged before playback is
                    // requested.
                    firebase.logEvent(name, bundle)
                    val host = fragment.listener
                    if (host != null) {
                        (host as MainActivity)
                            .playMediaAt(mediaList, currentIndex)
                    }
                }
            }
        }
        return Unit
    }
}
