package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * mode 0 means target is an InterstitialAdManager; any other value means an AppOpenAdManager. A
 * mismatched pair throws ClassCastException at the casts.
 */
class FullScreenCallback(private val target: Any, private val mode: Int) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        when (mode) {
            0 -> { // interstitial
                val manager = target as InterstitialAdManager
                manager.callback?.onAdClosed()
                manager.loadInterstitial() // preload again
            }
            else -> { // app open
                val manager = target as AppOpenAdManager
                manager.appOpenAd = null
                // Clearing sessionShown lets onStart show the next app open ad once one is loaded.
                AppOpenAdManager.sessionShown = false
                manager.loadAd() // preload again
                // isShowingAppOpenAd is cleared only after the reload has been requested.
                manager.application.isShowingAppOpenAd = false// cho phep kick lai ads
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (mode) {
            0 -> {
                // Interstitial: không gọi super
                // The ad that failed is dropped and another is loaded; the caller goes on as after
                // a close.
                val manager = target as InterstitialAdManager
                manager.interstitialAd = null
                manager.callback?.onAdClosed()
                manager.loadInterstitial()
            }
            else -> super.onAdFailedToShowFullScreenContent(error) // AppOpen khuyên dùng super
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (mode) {
            0 -> {
                // old interstitial needs to be null for reloading
                (target as InterstitialAdManager).interstitialAd = null
            }
            else -> {
                // sessionShown stays true until dismissal, so onStart will not show a second app
                // open ad over this one.
                AppOpenAdManager.sessionShown = true
                (target as AppOpenAdManager).application.hasShownAppOpenAd = true
                (target as AppOpenAdManager).application.isShowingAppOpenAd = true // ngan kich lan 2 vung ads len
            }
        }
    }
}
