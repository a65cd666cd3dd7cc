package display

import android.app.Activity

/**
 * Colours the system bars. From API 35 the window draws behind them, so the colour is also painted
 * on the decor view under them.
 */
object WindowColorHelper {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = color
        setWindowColor(activity, color)
    }

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, color: Int) {
        @Suppress("DEPRECATION")
        activity.window.navigationBarColor = color
    }

    /** Paints the window background, which shows through edge-to-edge bars. */
    @JvmStatic
    fun setWindowColor(activity: Activity, color: Int) {
        activity.window.decorView.setBackgroundColor(color)
    }
}
