package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.support.AdRemoteConfig
import app.support.PremiumStatus
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import solmenia.app.chromecast.application.CastApplication
import java.util.Date

/**
 * Shows a cached app open ad when the process comes to the foreground. Activity callbacks track
 * which activity receives it.
 */
class AppOpenAdManager (val application: CastApplication) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
     var appOpenAd: AppOpenAd? = null
     var loadingAd = false
     var currentActivity: Activity? = null
     var lastLoadTime: Long = 0
     companion object {
        var sessionShown = false // true while an app open ad is on screen
    }

     val consentManager = ConsentManager.getInstance(application.applicationContext)
     lateinit var loadCallback: AppOpenLoadCallback

    /** Initialize AppOpenAdManager and register lifecycle callbacks */
    init {
        // Register activity lifecycle callbacks
        application.registerActivityLifecycleCallbacks(this)
        // Register app lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Load an AppOpenAd if not already loading or loaded */
     fun loadAd() {
        if (!consentManager.consentInfo.canRequestAds()) { return }
        // Loads are skipped both while preferences are unset and for premium users.
        if (PremiumStatus.getInstance() == null || PremiumStatus.getInstance()!!.isPremium()) { return }
        // Check if AppOpenAd is already loaded and not expired (4 hours)
        if (appOpenAd != null && Date().time - lastLoadTime < 4 * 3600 * 1000) {
            return // Using cached ad
        }
        // Avoid multiple simultaneous loads
        if (loadingAd) return
        // Only AppOpenLoadCallback clears loadingAd, on success or failure.
        loadingAd = true

        // Create the ad load callback
        loadCallback = AppOpenLoadCallback(this)

        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            /* context = */
            application,
            /* adUnitId = */
            AdRemoteConfig.getInstance()!!.appOpenAdId,
            /* adRequest = */
            request,
            /* loadCallback = */
            loadCallback
        )
    }

     /**
      * Called when the app enters the foreground. A show needs: no ad on screen, an ad under 4
      * hours old (14,400,000 ms), a non-premium user, and 20000 ms since the last full-screen ad.
      */
     override fun onStart(owner: LifecycleOwner) {
        var canShow: Boolean = !sessionShown && appOpenAd != null && Date().time - lastLoadTime < 4 * 3600 * 1000
        if (PremiumStatus.getInstance() == null) { canShow = false }
        else if (PremiumStatus.getInstance()!!.isPremium()) { canShow = false }
        // neu qua vung ads hoac IAP thi duoc phep show appopen Ads
        val allowShowViaIntestitial = InterstitialAdManager.instance != null && (System.currentTimeMillis() - InterstitialAdManager.instance!!.lastShownTime >= 20000)
        // If InterstitialAdManager.instance is null, this stays false and no app open ad is shown.
        if ( !allowShowViaIntestitial ) { canShow = false}
        // Each foreground without a show also tries a load, so a missing or expired ad gets
        // replaced.
        if (!canShow) {
            // Try to load AppOpenAd if it's not loaded or expired
            loadAd()
            return
        }
        // With no current activity, the ad stays cached and nothing is shown.
        currentActivity?.let { activity ->
            // Set full screen content callback and show the ad
            val fullScreenCallback = FullScreenCallback(this, 1)
            // Sharing lastShownTime makes an interstitial wait 20 seconds after an app open ad,
            // and vice versa.
            InterstitialAdManager.instance!!.lastShownTime = System.currentTimeMillis()

            appOpenAd?.fullScreenContentCallback = fullScreenCallback
            appOpenAd!!.show(activity)

            val event = "zz_show_app_open_ads"
            val eventBundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent(event, eventBundle)
        }
    }

    /** =========================
     *  Activity Lifecycle Callbacks
     * =========================*/
     override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Not used but required to implement
    }

     override fun onActivityStarted(activity: Activity) {
        // Both start and resume set it, so the latest visible activity receives the ad.
        currentActivity = activity
    }

     override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

     override fun onActivityStopped(activity: Activity) {
        // Not used but required to implement
    }

    override fun onActivityPaused(activity: Activity) {

        // Not used but required to implement
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        // Not used but required to implement
    }

     override fun onActivityDestroyed(activity: Activity) {
        // This clears the reference even when a different activity is destroyed; the next start or
        // resume sets it again.
        currentActivity = null // Clear reference when destroyed
    }
}
