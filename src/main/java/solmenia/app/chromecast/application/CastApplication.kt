package solmenia.app.chromecast.application

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppOpenAdManager
import app.ads.InterstitialAdManager
import app.billing.BillingManager
import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.LambdaDispatcher
import app.support.CommonUtils
import app.support.PremiumStatus
import com.connectsdk.discovery.DiscoveryManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.Realm

/**
 * Creates what the screens expect to find at start: the premium store, the playlist store, billing,
 * analytics, the ad managers and the TV discovery.
 */
class CastApplication : Application() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var billingManager: BillingManager
    lateinit var appOpenAdManager: AppOpenAdManager

    /** An app open ad is on screen. */
    var isShowingAppOpenAd = false
    var hasShownAppOpenAd = false

    /** Skips Home's next rating or interstitial prompt once. */
    var skipNextPrompt = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        PremiumStatus.init(this)
        Realm.init(this)
        billingManager = BillingManager.getInstance(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(billingManager)
        InterstitialAdManager.instance = InterstitialAdManager(this)
        appOpenAdManager = AppOpenAdManager(this)
        billingManager.subscriptionSupported.observeForever(FunctionAdapterWrapper(LambdaDispatcher(this, 12), 10))
        CommonUtils.loadReviewInfo(this)
        DiscoveryManager.init(this)
        DiscoveryManager.getInstance().start()
    }

    /** The ad manager, which drops its ads once the user is premium. */
    fun interstitialAdManager(): InterstitialAdManager = InterstitialAdManager.instance!!

    companion object {
        lateinit var instance: CastApplication
    }
}
