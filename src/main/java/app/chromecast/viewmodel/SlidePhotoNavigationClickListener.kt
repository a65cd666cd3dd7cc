/*
 * Handles SlidePhotoActivity's play/pause, next and previous buttons, chosen by action. Play/pause
 * flips the view model's active flag and icon, and starts or stops the slideshow timer. Next and
 * previous move the pager one page with smooth scrolling, staying within the list bounds.
 */
package app.chromecast.viewmodel

import android.view.View
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity

class SlidePhotoNavigationClickListener(
    val activity: SlidePhotoActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
        0 -> {
                val viewModel = activity.viewModel
                val viewModelPaused = viewModel.paused
                val viewModelActive = viewModel.active
                // A missing active value counts as inactive. When active, the tap shows the play
                // icon; if paused is true, it also clears pending handler work, cancels the timer
                // and sets timeLeft to 0. When inactive, the tap shows the pause icon, sets paused
                // and starts the timer. paused must hold a value while active, or the !! throws.
                val wasActive = viewModelActive.value ?: false
                viewModel.labelRes.value = if (wasActive) R.mipmap.ic_play else R.mipmap.ic_pause
                viewModelActive.value = !wasActive
                if (wasActive) {
                    if (viewModelPaused.value!!) {
                        viewModelPaused.value = false
                        viewModel.handler.removeCallbacksAndMessages(null)
                        viewModel.timer.cancel()
                        viewModel.timeLeft.value = 0L
                    }
                } else {
                    viewModelPaused.value = true
                    viewModel.startTimer()
                }
            }

        1 -> {
                val viewModel = activity.viewModel
                val viewModelCounter = viewModel.counter
                val viewModelMediaList = viewModel.mediaList
                if (viewModelCounter < viewModelMediaList.size - 1) {
                    val activitySlidePhotoBinding = activity.binding
                    activitySlidePhotoBinding.pager.setCurrentItem(activity.viewModel.counter + 1, true)
                }
            }

        else -> {
                val viewModel = activity.viewModel
                val viewModelCounter = viewModel.counter
                if (viewModelCounter > 0) {
                    val activitySlidePhotoBinding = activity.binding
                    activitySlidePhotoBinding.pager.setCurrentItem(activity.viewModel.counter - 1, true)
                }
            }
        }
    }
}
