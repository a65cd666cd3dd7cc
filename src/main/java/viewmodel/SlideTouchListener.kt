package viewmodel

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * The slideshow's progress bar only shows the time left on a slide: its touches are consumed, so
 * it can't be dragged.
 */
class SlideTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
