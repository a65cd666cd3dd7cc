/*
 * Loads an adaptive anchored banner ad into adContainer for non-premium users who are online and
 * whose consent allows ad requests. The AdView is kept in the InterstitialAdManager singleton
 * rather than in the activity, so one banner is shared and moved into whichever subclass calls
 * loadAdaptiveBanner. A subclass must assign adContainer before calling, or nothing happens.
 */
package app.chromecast.viewmodel

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads.BannerAdListener
import app.ads.InterstitialAdManager
import app.support.isNetworkAvailable
import app.support.PremiumStatus
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

abstract class BaseBannerAdActivity : AppCompatActivity() {
    /**
     * Set by the subclass to the layout that hosts the banner; while it is null,
     * loadAdaptiveBanner returns without doing anything.
     */
    var adContainer: LinearLayout? = null

    fun loadAdaptiveBanner() {
        if (!isNetworkAvailable()) return

        // The !! throws NullPointerException if getInstance returns null.
        if (PremiumStatus.getInstance()!!.isPremium()) return // Don't load if premium

        if (adContainer == null) return

        val adManager = InterstitialAdManager.instance ?: return

        // Width is in dp: pixel width divided by density, truncated by toInt, so 1080 px at
        // density 2.75 gives 392. API 31 and up reads window metrics, and lower levels read the
        // default display.
        val adWidth = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.width() / resources.displayMetrics.density
        } else {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            outMetrics.widthPixels / outMetrics.density
        }.toInt()

        val adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(applicationContext, adWidth)

        // The AdView is built on the manager's context rather than on this activity, and it stays
        // in the singleton after this activity finishes.
        val context: Context = adManager.context
        var adView: View? = null
        // Without consent, adView stays null and the container keeps whatever it already shows.
        if (adManager.consentManager.consentInfo.canRequestAds()) {
            // A cached banner older than 15 minutes is dropped and built again
            if (System.currentTimeMillis() - adManager.lastLoadTime.time > 900000L) {
                adManager.bannerAdView?.destroy()
                adManager.bannerAdView = null
            }
            if (adManager.bannerAdView == null) {
                // A new banner starts hidden and begins loading at once; it only becomes visible
                // once it is added to a container below.
                adManager.bannerAdView = AdView(context)
                val adUnitId = context.resources.getString(2131886111)
                adManager.bannerAdView?.setAdUnitId(adUnitId)
                adManager.bannerAdView?.visibility = View.GONE
                val request = AdRequest.Builder().build()
                adManager.bannerAdView?.setAdSize(adSize)
                adManager.bannerAdView?.loadAd(request)
                adManager.bannerAdView?.setAdListener(BannerAdListener(adManager))
            }
            adView = adManager.bannerAdView
        }

        if (adView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the shared banner is first detached from its previous container.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            adContainer!!.removeAllViews()
            adContainer!!.addView(adView)
            // Visible from here even if the ad request has not finished.
            adView.visibility = View.VISIBLE
        }
    }
}
