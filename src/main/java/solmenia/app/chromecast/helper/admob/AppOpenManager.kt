/*
 * Loads and shows app open ads. In init the manager registers itself for both process lifecycle
 * events and per-activity callbacks. The activity callbacks keep track of the activity to show on.
 * The process onStart event tries to show a loaded ad. When showing is not allowed, it starts a
 * new load instead, so each foreground either shows an ad or preloads one.
 */
package solmenia.app.chromecast.helper.admob

import access.AdGate
import ads.AdConfig
import ads.AppOpenLoadCallback
import ads.FullScreenCallback
import ads.ShowTimer
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import config.AdUnits
import config.AppState
import solmenia.app.chromecast.application.CastApplication
import java.util.Date

/** Loads app open ads and shows one when the app process comes to the foreground. */
class AppOpenManager(myApplication: CastApplication) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * A new callback is created for each load request, so reading this field before the first
     * loadAd call throws.
     */
    private lateinit var loadCallback: AppOpenLoadCallback
    private val application: CastApplication
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set before a request starts, so a second loadAd call cannot begin a load that overlaps the
     * first.
     */
    private var isLoading = false
    /**
     * Holds the last activity that was started or resumed. The show path needs it and does nothing
     * without it.
     */
    private var currentActivity: Activity? = null
    private var loadTime: Long = 0
    private val adConfig: AdConfig = AdConfig.components.load(myApplication.applicationContext)

    init {
        application = myApplication
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun loadAd() {
        if (!adConfig.canLoadAds()) return
        val components = AppState.components
        // A load is skipped if app state is missing, the user is ad-free, an ad is already usable,
        // or a load is in progress.
        if (components.state() != null && ! AdGate.isAdFree(components) && ! isAdAvailable && ! isLoading) {
            isLoading = true
            loadCallback = AppOpenLoadCallback(this)

            AppOpenAd.load(application, AdUnits.instance.current()!!.adUnitId,
                AdRequest.Builder().build(),
                loadCallback
            )
        }
    }

    // A loaded ad is usable for four hours.
    val isAdAvailable: Boolean
        get() = appOpenAd != null && Date().time - loadTime < 4 * 3600000

    private fun showAdIfAvailable() {
        val canShow = !isShowingAd && isAdAvailable
        val components = AppState.components
        // Treated as not eligible when app state is missing or the user is ad-free, even if an ad
        // is ready.
        val eligible = if (components.state() == null || AdGate.isAdFree(components)) false else canShow
        val timer = ShowTimer.instance
        // At least 20 seconds must pass between two shown ads; otherwise preload instead.
        if (timer != null && System.currentTimeMillis() - timer.lastShowTime >= 20000 && eligible) {
            // Returns without loading when no activity is known.
            val activity = currentActivity ?: return
            val fullScreenContentCallback = FullScreenCallback(this, 1)
            // The time is stored before show, so a foreground within the next 20 seconds loads
            // instead of showing.
            ShowTimer.instance!!.lastShowTime = System.currentTimeMillis()
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd!!.show(activity)
            // take(40) limits the event name to at most 40 characters. This name is shorter, so it
            // is unchanged.
            val eventName = "zz_show_app_open_ads".take(40)
            CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, Bundle())
        } else {
            loadAd()
        }
    }

    /**
     * The process-level onStart fires when the app as a whole enters the foreground, not for each
     * activity.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        showAdIfAvailable()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference when any activity is destroyed, even one that is not the current
        // activity.
        currentActivity = null
    }

    companion object {
        /**
         * Shared by all instances and read before showing, so an ad is not shown while another is
         * already on screen.
         */
        var isShowingAd: Boolean = false
    }
}
