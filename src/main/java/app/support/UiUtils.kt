package app.support

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import solmenia.app.chromecast.application.CastApplication

/** True when the app shows in night mode. */
fun Context.isDarkMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** Enables or disables a view and everything inside it. */
fun View.setEnabledDeep(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).setEnabledDeep(enabled)
    }
}

/** Height in pixels of the status bar over this activity, 0 before the window is laid out. */
fun Activity.statusBarHeight(): Int = ViewCompat.getRootWindowInsets(window.decorView)
    ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

/** Height in pixels of the navigation bar under this activity, 0 before the window is laid out. */
fun Activity.navigationBarHeight(): Int = ViewCompat.getRootWindowInsets(window.decorView)
    ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

/** Hides the soft keyboard that the fragment's view may have opened. */
fun Fragment.hideKeyboard() {
    val view = view ?: return
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** True when the phone has a network that reaches the internet. */
fun isNetworkAvailable(): Boolean {
    val cm = CastApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
