/*
 * Routes ViewPager2 page-change events to one target chosen by mode. Modes 1 to 3 tell
 * MainActivity that a page changed in the audio, photo or video fragment. Mode 0 drives the slide
 * show: it casts the new item, refreshes captions, restarts the timer and may show an
 * interstitial. The no-argument constructor builds a composite whose target is a callback list
 * that receives every event in list order.
 */
package app.chromecast.viewmodel

import androidx.viewpager2.widget.ViewPager2
import app.cast.CastManager
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity
import solmenia.app.chromecast.ui.fragment.audio.AudioViewPagerFragment
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment
import solmenia.app.chromecast.ui.fragment.gallery.VideosFragment
import java.util.ArrayList
import java.util.ConcurrentModificationException

/**
 * Target is untyped, and each branch casts it to the type its mode needs; a mismatch throws
 * ClassCastException.
 */
class PageChangeDispatcher(
    val target: Any,
    val mode: Int,
) : ViewPager2.OnPageChangeCallback() {

    // Mode 5 forwards every event to the callbacks held in the list.
    constructor() : this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 5)

    override fun onPageSelected(position: Int) {
        when (mode) {
            0 -> {
                val activity = this.target as SlidePhotoActivity
                // Selecting the page that is already current does nothing, so casting and timer
                // restarts happen only on a real change.
                if (activity.viewModel.counter != position) {
                    // The counter is stored first because the lookup and the caption tasks below
                    // read it.
                    activity.viewModel.counter = position
                    val viewModel = activity.viewModel
                    // With an empty list or a position past the end, nothing is cast, but
                    // captions, the timer and the ad check still run.
                    val item: MediaItem? = if (viewModel.counter < viewModel.mediaList.size) {
                        viewModel.mediaList[viewModel.counter]
                    } else {
                        null
                    }
                    if (item != null) {
                        CastManager.castMedia(item)
                    }
                    // onPageSelected arrives on the UI thread, where runOnUiThread runs the task
                    // at once, so caption mode 2 finishes before mode 0.
                    activity.runOnUiThread(SlidePhotoCaptionTask(activity, 2))
                    activity.runOnUiThread(SlidePhotoCaptionTask(activity, 0))
                    activity.viewModel.startTimer()
                    // Mode 1 shows an interstitial through the manager's frequency cap, if a
                    // manager exists.
                    SlidePhotoDeferredAction(activity, 1).invoke()
                }
            }

            1 -> {
                val fragment = this.target as AudioViewPagerFragment
                (fragment.callbacks as MainActivity?)?.onPageChanged()
            }

            2 -> {
                val fragment = this.target as PhotosFragment
                (fragment.callbacks as MainActivity?)?.onPageChanged()
            }

            3 -> {
                val fragment = this.target as VideosFragment
                (fragment.callbacks as MainActivity?)?.onPageChanged()
            }

            else -> {
                // Here every mode except 0 to 3 dispatches to the list. A callback that changes
                // the list during the loop breaks the iterator, and that error is rethrown as
                // IllegalStateException.
                try {
                    for (it in (this.target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                        it.onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }

    /**
     * Only mode 5 reacts to scroll-state changes.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (mode) {
            5 -> {
                try {
                    for (callback in (this.target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                        callback.onPageScrollStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }

    /**
     * Scroll offsets are forwarded unchanged to every listed callback, and other modes ignore
     * them.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (mode) {
            5 -> {
                try {
                    for (callback in (this.target as ArrayList<ViewPager2.OnPageChangeCallback>)) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }
}
