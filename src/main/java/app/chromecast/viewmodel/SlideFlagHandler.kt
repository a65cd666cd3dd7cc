package app.chromecast.viewmodel

import android.view.WindowManager
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity

/**
 * The argument must be a Boolean, or the cast throws ClassCastException. Modes other than 0 and 1
 * queue SlidePhotoCaptionTask mode 1 on the UI thread.
 */
class SlideFlagHandler(
    val activity: SlidePhotoActivity,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any {
        when (mode) {
            // Keeps the screen on while the flag is set.
            0 -> {
                val flag = value as Boolean
                if (flag) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }

            // Moves to the next page, wrapping around to the first one.
            1 -> {
                val flag = value as Boolean
                if (flag) {
                    // Skipped while finishing, so no page change or restart runs during teardown.
                    if (!activity.isFinishing) {
                        // With 5 items, counter 3 goes to 4 and counter 4 wraps to 0. The move is
                        // animated.
                        activity.binding.pager.setCurrentItem(if (activity.viewModel.counter < activity.viewModel.mediaList.size - 1) activity.viewModel.counter + 1 else 0, true)
                        activity.viewModel.startTimer()
                    }
                }
            }

            else -> {
                val flag = value as Boolean
                if (flag) {
                    activity.runOnUiThread(SlidePhotoCaptionTask(activity, 1))
                }
            }
        }
        return Unit
    }
}
