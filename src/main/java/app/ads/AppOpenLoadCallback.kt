package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback ( private val owner:AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        // Called when an app open ad has loaded.
        owner.appOpenAd = ad
        owner.loadingAd = false
        // This starts the four-hour freshness window checked by loadAd and onStart.
        owner.lastLoadTime = Date().time
    }

    /**
     * appOpenAd is left unchanged; clearing loadingAd lets the next onStart try again.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Called when an app open ad has failed to load.
        owner.loadingAd = false
    }
}
