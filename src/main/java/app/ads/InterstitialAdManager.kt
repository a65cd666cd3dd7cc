/*
 * Loads and shows interstitial ads and holds the banner view that BannerAdListener updates.
 * loadInterstitial starts a request whose result InterstitialLoadCallback stores. showInterstitial
 * shows it through a FullScreenCallback in mode 0, which drops the ad once shown and reloads after
 * dismissal. lastShownTime keeps shows at least 20 seconds apart unless forced, and
 * AppOpenAdManager reads and sets the same field on the companion instance.
 */
package app.ads

import solmenia.app.chromecast.application.CastApplication
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.support.AdRemoteConfig
import app.support.PremiumStatus
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Date

class InterstitialAdManager(val context: Context) {
    var interstitialAd: InterstitialAd? = null
    var bannerAdView: AdView? = null
    var loading = false
    var tapCount = 0
    var lastShownTime = 0L
    val consentManager = ConsentManager.getInstance(context)

    var lastLoadTime: Date = Date(0)

    /** False once the ads were dropped for a premium user. */
    var enabled = true

    /** Drops the loaded interstitial and hides the banner, for a user who just became premium. */
    fun disable() {
        enabled = false
        interstitialAd = null
        bannerAdView?.visibility = View.GONE
        bannerAdView = null
    }

    fun loadInterstitial() {
        if (!consentManager.consentInfo.canRequestAds()) { return }
        if (PremiumStatus.getInstance()!!.isPremium()) { return }
        // Cleared only by InterstitialLoadCallback, so calls made while a request is pending do
        // nothing.
        if (loading) return
        loading = true

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            AdRemoteConfig.getInstance()!!.interstitialAdId,
            adRequest,
            InterstitialLoadCallback(this)
        )
    }
    var callback: AdCloseListener? = null

    fun showInterstitial(activity: Activity, forceShow: Boolean, callback: AdCloseListener?) {
        var canShow: Boolean = PremiumStatus.getInstance()!!.isPremium() == false
        // Example: last shown at 100000 ms and called unforced at 115000 ms gives 15000 < 20000,
        // so nothing is shown.
        if (!forceShow && (System.currentTimeMillis() - lastShownTime < 20000)) canShow = false
        if ((interstitialAd != null) && canShow!!) {

            val event = "zz_show_full_ads"
            val eventBundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent(event, eventBundle)

            this.callback = callback
            lastShownTime = System.currentTimeMillis()
            interstitialAd?.fullScreenContentCallback = FullScreenCallback(this, 0)
            // Check if activity is still active before showing ad
            if (!activity.isFinishing && !activity.isDestroyed) {
                interstitialAd!!.show(activity)
            } else {
                // The ad was not shown, so it stays loaded for the next call while the caller
                // proceeds as after a close.
                callback?.onAdClosed()
            }
        } else {
            if (interstitialAd == null) {
                loadInterstitial() // TRi load lai
            }
            // Here canShow true means the user is not premium and the gap has passed, so the
            // purchase offer replaces only an ad that was not ready.
            if (canShow && AdRemoteConfig.getInstance()!!.showIapWhenAdsFail) {
                callback?.onShowIap()
            } else {
                callback?.onAdClosed()
            }

        }
    }

    // If you want to control the frequency of ads
    fun showWithFrequencyCap(activity: Activity) {
        tapCount++
        if (tapCount > AdRemoteConfig.getInstance()!!.triggerAdsCount) {
            tapCount = 0
            showInterstitial(activity, false, null)
        }
    }

    companion object {
        var instance: InterstitialAdManager? = null
    }
}
