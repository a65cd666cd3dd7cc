/*
 * Reacts to banner load results for the InterstitialAdManager it is given. A failure drops that
 * manager's banner view, and a success shows the view and stamps the manager's lastLoadTime; each
 * outcome logs its own analytics event.
 */
package app.ads

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.Date

class BannerAdListener(
    private val adManager: InterstitialAdManager
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // With the reference cleared, a later onAdLoaded makes no view visible and disable() has
        // no banner to hide.
        adManager.bannerAdView = null
        val event = "zz_admob_banner_failed"
        val eventBundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent(event, eventBundle)
    }

    override fun onAdLoaded() {
        // A failed load may already have cleared bannerAdView, so visibility is set only when a view
        // is still held.
        adManager.bannerAdView?.visibility = View.VISIBLE
        adManager.lastLoadTime = Date()

        val event = "zz_loaded_banner_ads"
        val eventBundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent(event, eventBundle)

    }
}
