/*
 * Runs a UI update for SlidePhotoActivity, with action choosing the job. One refreshes the next
 * and previous buttons from the view model's position. Another clears the ad container. The last
 * sets the action bar title to the current item's name. counter and mediaList are read when the
 * task runs, not when it is created, so the task reflects the position at that moment.
 */
package app.chromecast.viewmodel

import android.os.Build
import android.text.Html
import android.text.TextUtils
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity

class SlidePhotoCaptionTask(
    val activity: SlidePhotoActivity,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val binding = activity.binding
                val nextButton = binding.nextButton
                val viewModel = activity.viewModel
                val viewModelCounter = viewModel.counter
                val viewModelMediaList = viewModel.mediaList
                var mediaListSize = viewModelMediaList.size
                // Next stays enabled only before the last index. With 5 items, counter 3 enables
                // it and counter 4 disables it. Previous is enabled for any counter above 0.
                mediaListSize = mediaListSize - 1
                nextButton.setEnabled(viewModelCounter < mediaListSize)
                binding.previousButton.setEnabled(activity.viewModel.counter > 0)
            }
            1 -> {
                // If adContainer is null, nothing is removed.
                activity.adContainer?.removeAllViews()
            }
            else -> {
                val viewModel = activity.viewModel
                val viewModelCounter = viewModel.counter
                val viewModelMediaList = viewModel.mediaList
                val mediaListSize = viewModelMediaList.size
                var hasItem = false
                var currentItem: MediaItem? = null
                // If the counter is out of range (for example 5 with 5 items) or the list is
                // empty, there is no current item, and nothing is read past the end of the list.
                if (viewModelCounter < mediaListSize) {
                    hasItem = true
                    currentItem = viewModel.mediaList[viewModel.counter]
                }
                if (!hasItem) {
                    currentItem = null
                }
                var name: String? = null
                if (currentItem != null) {
                    // Escaped so that markup characters in file names are shown as text
                    name = currentItem.name?.let { TextUtils.htmlEncode(it) }
                }
                // From API 24, fromHtml takes the legacy mode flag, while older levels use the
                // one-argument form. Both set the name as a white font title. Nothing happens when
                // the activity has no action bar.
                if (Build.VERSION.SDK_INT >= 24) {
                    val actionBar = activity.supportActionBar
                    if (actionBar != null) {
                        actionBar.setTitle(Html.fromHtml("<font color=#FFFFFF'>$name</font>", Html.FROM_HTML_MODE_LEGACY))
                    }
                } else {
                    val actionBar = activity.supportActionBar
                    if (actionBar != null) {
                        actionBar.setTitle(Html.fromHtml("<font color=#FFFFFF'>$name</font>"))
                    }
                }
            }
        }
    }
}
