/*
 * Stores the result of an interstitial request in the InterstitialAdManager and clears its loading
 * flag on both outcomes so loadInterstitial can run again; a failure schedules one retry five
 * minutes later on the main thread.
 */
package app.ads

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val adManager: InterstitialAdManager
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adManager.interstitialAd = null
        adManager.loading = false
        // The retry goes through loadInterstitial's checks again, so a consent or premium change
        // stops it, and a further failure schedules another.
        Handler(Looper.getMainLooper()).postDelayed(
            { adManager.loadInterstitial() }, // Retry load interstitial after delay
            300_000
        )
        // Retry after 5 mins
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        adManager.interstitialAd = interstitialAd
        adManager.loading = false

        val event = "zz_loaded_full_ads"
        val eventBundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent(event, eventBundle)
    }
}
