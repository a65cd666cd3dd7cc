/*
 * Shows an app-open ad each time the whole app comes back to the foreground, and keeps one such ad
 * loaded in between. Creating the manager registers it for every activity's lifecycle, to track
 * the activity an ad can be shown over, and for the process lifecycle, whose onStart decides
 * between showing and loading. A loaded ad counts only for four hours, and nothing loads or shows
 * while the premium state is active or unknown. The time of the last full-screen show is kept in
 * AdManager's lastShowTime, which this class both checks and updates.
 */
package solmenia.app.chromecast.helpers

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import ads.AppOpenContentCallback

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import solmenia.app.chromecast.application.CastApplication

import java.util.Date

import kotlin.math.min

class AppOpenManager constructor(
    val application: CastApplication
) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set only when a load succeeds; a failed load leaves the previous value in place.
     */
    var appOpenAd: AppOpenAd? = null
    /**
     * Replaced on each load, so it holds the callback of the latest request.
     */
    lateinit var loadCallback: AppOpenAd.AppOpenAdLoadCallback
    /**
     * The latest started or resumed activity; any destroyed activity clears it, even one that is
     * not in front, until the next start or resume.
     */
    var currentActivity: Activity? = null
    /**
     * Epoch milliseconds of the latest successful load; zero until then.
     */
    var loadTime: Long = 0

    companion object {
        /**
         * Shared by every instance; this class only reads it, and while it is true onStart loads
         * instead of showing.
         */
        var isShowingAd = false
    }

    /**
     * Both registrations are tied to the application and the process, so the manager receives
     * callbacks for as long as the app runs.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun loadAd() {
        // Returns while a fresh ad is held, so no second request is made for it.
        if (isAdAvailable) {
            return
        }
        // No ads when the premium state is unknown or active
        if (PremiumHelper.getInstance()?.isPremium() != false)
            return

        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                loadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }
        }
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            application,
            AppSettings.getInstance()!!.appOpenAdId,
            request,
            loadCallback
        )
    }

    /**
     * True for a held ad loaded under four hours ago: an ad loaded 3 h 59 min ago counts, one
     * loaded exactly 4 h ago does not, because the test is strict.
     */
    val isAdAvailable: Boolean
        get() = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // With loadTime still 0 the difference is the whole epoch time, so the check fails;
        // appOpenAd is also null then.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    override fun onStart(owner: LifecycleOwner) {
        // Shadows the property: it starts false and takes the property's value only when no ad is
        // on screen, then the premium check can force it back to false.
        var isAdAvailable = false
        if(!isShowingAd)
            isAdAvailable = this.isAdAvailable
        if(PremiumHelper.getInstance()?.isPremium() != false)
            isAdAvailable = false
        // Keep at least 20 seconds between full-screen ads
        if (AdManager.instance != null && System.currentTimeMillis() - AdManager.instance!!.lastShowTime >= 4 * 1000 * 5 && isAdAvailable) {
            // With no current activity nothing is shown and, unlike the else branch, no new load
            // starts either.
            currentActivity?.let { activity ->
                val fullScreenContentCallback: FullScreenContentCallback = AppOpenContentCallback(this)
                // Stamped before show, so the 20-second gap counts from the moment the ad is asked
                // to show.
                AdManager.instance!!.lastShowTime = System.currentTimeMillis()
                appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                appOpenAd!!.show(activity)
                // Analytics event names are cut to 40 characters
                val eventName = "zz_show_app_open_ads".let { it.substring(0, min(40, it.length)) }
                // The event carries an empty parameter bundle; its 20-character name passes the
                // cut unchanged.
                CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, Bundle())
            }
        } else {
            // Reached whenever showing is ruled out, including a missing AdManager, a gap under 20
            // s or a premium user; loadAd itself returns early for premium users and held ads.
            loadAd()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }
}
