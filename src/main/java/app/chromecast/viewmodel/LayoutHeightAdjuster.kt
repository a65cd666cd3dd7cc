/*
 * Resizes one spacer view so an upgrade screen's rows fit the visible height, acting as a global
 * layout listener that runs after each layout pass. The mode chooses the screen: 0 works on
 * UpgradePremiumActivity's divider, and any other value works on UpgradePremiumOptionsActivity's
 * footer view. Each pass subtracts the measured rows from a container's height and, on newer APIs,
 * the system bars too. It then applies a dp-based floor and an optional compact-mode reduction.
 */
package app.chromecast.viewmodel

import android.os.Build
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.support.navigationBarHeight
import app.support.statusBarHeight
import app.support.AdRemoteConfig
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity

/**
 * The owner must match the mode, or the cast in onGlobalLayout throws ClassCastException.
 */
class LayoutHeightAdjuster(
    val owner: AppCompatActivity,
    val mode: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (mode) {
            // Gives the spacer the height left over by the other rows, with a minimum size.
            0 -> {
                val activity = this.owner as UpgradePremiumActivity
                // Measured heights are 0 before the first measure, so this value can be zero or
                // negative; the floor below covers that case.
                val spacerHeight = activity.binding.firstRow.measuredHeight -
                    activity.binding.headerContainer.measuredHeight -
                    activity.binding.secondRow.measuredHeight -
                    activity.binding.optionsRow.measuredHeight

                // On API 35 and above, the status and navigation bar heights are subtracted too.
                val heightInsideBars = if (Build.VERSION.SDK_INT >= 35) {
                    val top = activity.statusBarHeight()
                    val bottom = activity.navigationBarHeight()
                    spacerHeight - top - bottom
                } else {
                    spacerHeight
                }

                // The floor is 25 dp converted to pixels through densityDpi / 160; at 480 dpi that
                // is 3.0 × 25 = 75 px.
                val withFloor: Int = Math.max(heightInsideBars, (activity.applicationContext.resources.displayMetrics.densityDpi.toFloat() / 160f * 25.0f).toInt())
                // Compact mode takes off 15 dp (45 px at 480 dpi), so the result stays at least 10
                // dp and needs no clamp; getInstance() returning null throws here.
                val height = if (AdRemoteConfig.getInstance()!!.compactMode) (withFloor - (activity.applicationContext.resources.displayMetrics.densityDpi / 160f * 15.0f).toInt()) else withFloor

                val layoutParams = activity.binding.divider.layoutParams as LinearLayout.LayoutParams
                // Each new setting asks for another layout, so an unchanged height is not set again.
                if (layoutParams.height == height) return
                layoutParams.height = height
                // Reassigning the params requests a new layout, which calls this listener again;
                // the equality check above ends that cycle.
                activity.binding.divider.layoutParams = layoutParams
            }

            else -> {
                val activity = this.owner as UpgradePremiumOptionsActivity
                // This branch also reserves a fixed 70 dp on top of the measured rows.
                val spacerHeight = activity.binding.thirdLayout.measuredHeight -
                    activity.binding.secondLayout.measuredHeight -
                    activity.binding.sixthLayout.measuredHeight -
                    activity.binding.firstLayout.measuredHeight -
                    (activity.applicationContext.resources.displayMetrics.densityDpi.toFloat() / 160f * 70.0f).toInt()

                val heightInsideBars = if (Build.VERSION.SDK_INT >= 35) {
                    val top = activity.statusBarHeight()
                    val bottom = activity.navigationBarHeight()
                    spacerHeight - top - bottom
                } else {
                    spacerHeight
                }

                val withFloor: Int = Math.max(heightInsideBars, (activity.applicationContext.resources.displayMetrics.densityDpi / 160f * 40.0f).toInt())
                // The compact cut of 95 dp exceeds the 40 dp floor, so it can go negative; at 480
                // dpi, 120 − 285 = −165, which is clamped to 0.
                val height = (if (AdRemoteConfig.getInstance()!!.compactMode) (withFloor - (activity.applicationContext.resources.displayMetrics.densityDpi / 160f * 95.0f).toInt()) else withFloor).coerceAtLeast(0)

                // This cast requires the footer's parent to be a LinearLayout.
                val layoutParams = activity.binding.footerView.layoutParams as LinearLayout.LayoutParams
                if (layoutParams.height == height) return
                layoutParams.height = height
                activity.binding.footerView.layoutParams = layoutParams
            }
        }
    }
}
