package app.chromecast.viewmodel

import app.cast.CastManager
import app.support3.CommonUtils
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity
import solmenia.app.chromecast.ui.fragment.audio.AudioViewPagerFragment
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment
import solmenia.app.chromecast.ui.fragment.gallery.VideosFragment
import java.util.ArrayList
import java.util.ConcurrentModificationException

/**
 * Page-change listener whose behaviour depends on mode. The target must match the type each mode
 * casts to, or the first event throws ClassCastException.
 */
class PageChangeDispatcher(
    val target: Any,
    val mode: Int,
) : R0.i_2() {

    // Mode 5 forwards every event to the callbacks held in the list.
    constructor() : this(ArrayList<R0.i_2>(3), 5)

    override fun onPageSelected(h: Int) {
        when (mode) {
            0 -> {
                val activity = this.target as SlidePhotoActivity
                SlidePhotoActivity.DEFAULT_POSITION
                // Acts only on an actual page change, so reselecting the current page neither
                // recasts nor restarts the show.
                if (activity.getViewModel().counter != h) {
                    activity.getViewModel().counter = h
                    val viewModel = activity.getViewModel()
                    // A counter at or past the list size casts nothing instead of throwing.
                    val item: MediaItem? = if (viewModel.counter < viewModel.mediaList.size) {
                        viewModel.mediaList[viewModel.counter]
                    } else {
                        null
                    }
                    if (item != null) {
                        CastManager.castMedia(item)
                    }
                    // runOnUiThread runs these at once when already on the UI thread and posts
                    // them otherwise. Mode 2 is issued before mode 0.
                    activity.runOnUiThread(SlideStartRunnable(activity, 2))
                    activity.runOnUiThread(SlideStartRunnable(activity, 0))
                    activity.getViewModel().start()
                    // Mode 1 of the deferred action shows an interstitial when a manager is
                    // available.
                    CommonUtils.runAction(activity, false, SlidePhotoDeferredAction(activity, 1), 2)
                }
            }

            1 -> {
                val fragment = this.target as AudioViewPagerFragment
                (fragment.listener as MainActivity?)?.onPageChanged()
            }

            2 -> {
                val fragment = this.target as PhotosFragment
                (fragment.listener as MainActivity?)?.onPageChanged()
            }

            3 -> {
                val fragment = this.target as VideosFragment
                (fragment.listener as MainActivity?)?.onPageChanged()
            }

            // Mode 4 reacts the same way to page selection and scroll-state changes, ignoring the
            // page and the state.
            4 -> {
                (this.target as Q0.e_2).b(false)
            }

            else -> {
                // Callbacks are iterated in place. If one adds or removes callbacks mid-dispatch,
                // the ArrayList iterator usually throws ConcurrentModificationException, which is
                // rethrown as IllegalStateException.
                try {
                    for (it in (this.target as ArrayList<R0.i_2>)) {
                        it.onPageSelected(h)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }

    /**
     * Only modes 4 and 5 react to scroll-state changes.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (mode) {
            4 -> {
                (this.target as Q0.e_2).b(false)
            }

            5 -> {
                try {
                    for (callback in (this.target as ArrayList<R0.i_2>)) {
                        callback.onPageScrollStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }

    /**
     * Only the mode 5 fan-out forwards scroll progress.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (mode) {
            5 -> {
                try {
                    for (callback in (this.target as ArrayList<R0.i_2>)) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }
}
