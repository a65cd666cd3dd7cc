package app.chromecast.viewmodel

import android.os.Build
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.support2.navigationBarHeight
import app.support2.statusBarHeight
import app.support3.AdRemoteConfig
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity

/**
 * Sizes a spacer from the measured heights of sibling rows. The owner must be
 * UpgradePremiumActivity for mode 0 and UpgradePremiumOptionsActivity otherwise.
 */
class LayoutHeightAdjuster(
    val owner: AppCompatActivity,
    val mode: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (mode) {
            // Gives the spacer the height left over by the other rows, with a minimum size.
            0 -> {
                val activity2 = this.owner as UpgradePremiumActivity
                // Measured heights are only meaningful after layout, which is why this runs in
                // onGlobalLayout.
                val i4 = activity2.binding.firstRow.measuredHeight -
                    activity2.binding.headerContainer.measuredHeight -
                    activity2.binding.secondRow.measuredHeight -
                    activity2.binding.optionsRow.measuredHeight

                // On API 35 and above, the status and navigation bar heights are subtracted too.
                val systemBarsHeight2 = if (Build.VERSION.SDK_INT >= 35) {
                    val top2 = activity2.statusBarHeight()
                    val bottom2 = activity2.navigationBarHeight()
                    i4 - top2 - bottom2
                } else {
                    i4
                }

                // A 25 dp floor in pixels: at densityDpi 480 that is 480 / 160 * 25 = 75 px.
                val i5: Int = Math.max(systemBarsHeight2, (activity2.applicationContext.resources.displayMetrics.densityDpi.toFloat() / 160f * 25.0f).toInt())
                // Compact mode takes 15 dp off after the floor, leaving at least 10 dp. At 480 dpi
                // the minimum becomes 75 - 45 = 30 px.
                val i6 = if (AdRemoteConfig.getInstance()!!.compactMode) (i5 - (activity2.applicationContext.resources.displayMetrics.densityDpi / 160f * 15.0f).toInt()) else i5

                val layoutParams2 = activity2.binding.divider.layoutParams as LinearLayout.LayoutParams
                // Each new setting asks for another layout, so an unchanged height is not set again.
                if (layoutParams2.height == i6) return
                // Reassigning layoutParams is what makes the view apply the new height.
                layoutParams2.height = i6
                activity2.binding.divider.layoutParams = layoutParams2
            }

            else -> {
                val activity = this.owner as UpgradePremiumOptionsActivity
                // Also reserves a fixed 70 dp, which is 210 px at 480 dpi.
                val i1 = activity.binding.thirdLayout.measuredHeight -
                    activity.binding.secondLayout.measuredHeight -
                    activity.binding.sixthLayout.measuredHeight -
                    activity.binding.firstLayout.measuredHeight -
                    (activity.applicationContext.resources.displayMetrics.densityDpi.toFloat() / 160f * 70.0f).toInt()

                val systemBarsHeight = if (Build.VERSION.SDK_INT >= 35) {
                    val top = activity.statusBarHeight()
                    val bottom = activity.navigationBarHeight()
                    i1 - top - bottom
                } else {
                    i1
                }

                // The floor is 40 dp, or 120 px at 480 dpi.
                val i2: Int = Math.max(systemBarsHeight, (activity.applicationContext.resources.displayMetrics.densityDpi / 160f * 40.0f).toInt())
                // Compact mode subtracts 95 dp (285 px at 480 dpi) after the floor is applied.
                val i3 = (if (AdRemoteConfig.getInstance()!!.compactMode) (i2 - (activity.applicationContext.resources.displayMetrics.densityDpi / 160f * 95.0f).toInt()) else i2).coerceAtLeast(0)

                val layoutParams = activity.binding.footerView.layoutParams as LinearLayout.LayoutParams
                if (layoutParams.height == i3) return
                layoutParams.height = i3
                activity.binding.footerView.layoutParams = layoutParams
            }
        }
    }
}
