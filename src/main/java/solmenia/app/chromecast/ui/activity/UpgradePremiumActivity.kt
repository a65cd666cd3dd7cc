/*
 * Shows the premium upgrade screen, whose buy options take their prices from product details
 * cached by the shared BillingManager. onCreate picks the label formats from the remote-config
 * product ids, fills in placeholder prices, then calls updatePrices with the current cache. A
 * PurchaseStateEvent that arrives between onStart and onStop refreshes the prices again.
 * launchBilling starts a purchase for a cached product id, or shows a toast when the details are
 * missing. On the first resume the back button can stay hidden for a remote-config delay, and
 * system back presses never close the screen.
 */
package solmenia.app.chromecast.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails
import app.binding.ActivityUpgradePremiumBinding
import app.chromecast.viewmodel.BaseBannerAdActivity
import app.chromecast.viewmodel.LayoutHeightAdjuster
import androidx.lifecycle.Observer
import app.chromecast.viewmodel.PremiumClickListener
import app.chromecast.viewmodel.PurchaseCallback
import app.chromecast.viewmodel.ViewModelInitializer
import app.runner.ActionRunnable
import app.support.AdRemoteConfig
import app.support.CommonUtils
import display.WindowColorHelper
import androidx.core.content.ContextCompat
import events.PurchaseStateEvent
import app.support.isDarkMode
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradePremiumActivity : BaseBannerAdActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ActivityUpgradePremiumBinding
    lateinit var billingClientLifecycle: BillingManager
    /**
     * Read from the remote config once, when the activity is built.
     */
    val yearlySku = AdRemoteConfig.getInstance()!!.trialSubscriptionId
    /**
     * Evaluated in the constructor like yearlySku, so AdRemoteConfig.getInstance() must return
     * non-null before the activity is created, or the !! throws.
     */
    val shortTermSku = AdRemoteConfig.getInstance()!!.nonTrialSubscriptionId

    /**
     * Defaults that onCreate replaces according to the product ids.
     */
    var yearlyPriceResId = R.string.format_trial_billing
    var periodLabelResId = R.string.format_year_billing
    /**
     * Cleared at the end of the first onResume, so the back-button delay applies only once.
     */
    var countdownEnabled = true

    /**
     * Looks up the cached details for the id; on a hit it starts the purchase flow and logs an
     * event, on a miss it logs an error event and shows a toast.
     */
    fun launchBilling(productId: String) {
        billingClientLifecycle.productDetailsCache[productId]?.also { detail ->
            billingClientLifecycle.launchPurchaseFlow(this, detail)
            val b = Bundle()
            val logPrefix = "zz_launch_billing_called"
            // Firebase event names are limited to 40 characters; "zz_launch_billing_called" has
            // 24, so substring(0, 24) keeps it whole.
            val eventName = logPrefix.substring(DEFAULT_INDEX, minOf(40, logPrefix.length))
            CastApplication.instance.firebaseAnalytics.logEvent(eventName, b)
        } ?: run {
            val b = Bundle()
            val logPrefix = "zz_billing_skudetails_error"
            val eventName = logPrefix.substring(DEFAULT_INDEX, minOf(40, logPrefix.length))
            CastApplication.instance.firebaseAnalytics.logEvent(eventName, b)
            Toast.makeText(this, getString(R.string.cannot_purchase_now), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Iterates a snapshot of the map taken while its lock is held. An id in the quoted list
     * updates secondLabel only when it equals shortTermSku, "onetime" updates thirdLabel, and any
     * other id updates fourthLabel only when it equals yearlySku.
     */
    fun updatePrices(skuDetailsMap: LinkedHashMap<String, ProductDetails>) {
        synchronized(skuDetailsMap) {
            skuDetailsMap.toMap().forEach { (productId, skuDetails) ->
                when (productId) {
                    "sub.weekly", "sub.monthly1", "sub.monthly2", "sub.monthly3", "sub.yearly", "sub.monthly" ->
                        if (productId == shortTermSku) {
                            // Uses the first pricing phase of the first offer, formatted with the
                            // period resource chosen in onCreate.
                            binding.secondLabel.text = getString(
                                periodLabelResId,
                                skuDetails.subscriptionOfferDetails!![DEFAULT_INDEX]
                                    .pricingPhases.pricingPhaseList[0].formattedPrice
                            )
                        }
                    "onetime" -> binding.thirdLabel.text = skuDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                    else -> if (productId == yearlySku) {
                        skuDetails.subscriptionOfferDetails?.let { offers ->
                            for (i in offers.indices) {
                                // Skips offers whose first phase is free: if offer 0 starts at 0
                                // micros and offer 1 at 29990000, offer 1's formattedPrice is
                                // shown.
                                offers[i].pricingPhases.pricingPhaseList[0].priceAmountMicros?.takeIf { it > 0L }
                                    ?.let {
                                        val price =
                                            offers[i].pricingPhases.pricingPhaseList[0].formattedPrice
                                        binding.fourthLabel.text = getString(yearlyPriceResId, price)
                                        // Leaves only this map entry's lambda, so the first paid
                                        // offer wins and the remaining entries are still
                                        // processed.
                                        return@forEach
                                    }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar colors are set through WindowColorHelper only on API 34 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Status bar color.
            WindowColorHelper.setStatusBarColor(
                this, ContextCompat.getColor(
                    this,
                    R.color.bg_color
                )
            )
            // Navigation bar color.
            WindowColorHelper.setNavigationBarColor(
                this,
                ContextCompat.getColor(this, R.color.bg_color)
            )
        }

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkMode()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_premium)
        billingClientLifecycle = (application as CastApplication).billingManager
        // The row is hidden whenever remote config disables subscribing; onEvent checks this
        // again.
        binding.thirdRow.visibility =
            if (AdRemoteConfig.getInstance()!!.disableSubscribe) View.GONE else View.VISIBLE

        // Listen for layout passes of the first row.
        val optionsLayoutObserver = binding.firstRow.viewTreeObserver
        // The listener stays registered, so it runs on every layout pass of the first row.
        optionsLayoutObserver.addOnGlobalLayoutListener(LayoutHeightAdjuster(this, 0))
        // Set prearranged price for options.
        yearlyPriceResId = if (yearlySku.contains("yearly")) R.string.format_trial_year_billing else
            R.string.format_trial_billing
        // Matches on substrings, checking weekly before monthly: "sub.weekly" gives the week
        // format, "sub.monthly2" the month format, and any other id, such as "sub.yearly", the
        // year format.
        shortTermSku.apply {
            when {
                contains("weekly") -> {
                    periodLabelResId = R.string.format_week_billing
                    binding.firstLabel.text = getString(R.string.one_week)
                }
                contains("monthly") -> {
                    periodLabelResId = R.string.format_month_billing
                    binding.firstLabel.text = getString(R.string.one_month)
                }
                else -> {
                    periodLabelResId = R.string.format_year_billing
                    binding.firstLabel.text = getString(R.string.one_year)
                }
            }
        }
        // "..." placeholders remain until updatePrices finds matching details; the format
        // resources must already be chosen above.
        binding.fourthLabel.text = getString(yearlyPriceResId, "...")
        binding.secondLabel.text = getString(periodLabelResId, "...")

        // Updates the price after the first SkuDetails load.
        updatePrices(billingClientLifecycle.productDetailsCache)
        // Observe the purchase.
        billingClientLifecycle.pendingPurchase.observe(this, Observer(
            PurchaseCallback(this, 0)::invoke)
        )
        // Both observers are bound to this activity's lifecycle; the index passed to
        // PurchaseCallback selects what each one handles.
        billingClientLifecycle.subscriptionSupported.observe(this, Observer(
            PurchaseCallback(this, 1)::invoke)
        )
        // Each PremiumClickListener index selects the action performed for its view.
        binding.backButton.setOnClickListener(PremiumClickListener(this, 0))
        // bind buy buttons.
        binding.thirdOption.setOnClickListener(PremiumClickListener(this, 1))
        binding.firstOption.setOnClickListener(PremiumClickListener(this, 2))

        binding.secondOption.setOnClickListener(PremiumClickListener(this, 3))

        // The dialog appears only if billing setup failed and nothing is cached, so details loaded
        // earlier keep the screen usable.
        if (billingClientLifecycle.setupFailed && billingClientLifecycle.productDetailsCache.isEmpty()) {
            CommonUtils.showDialog(
                this,
                null,
                getString(R.string.disable_in_app),
                getString(R.string.feature_not_supported),
                null,
                ViewModelInitializer(this, 0)
            )
            // Log it.
            val b = Bundle()
            val logPrefix = "zz_force_finish_upgrade_activity"
            val eventName = logPrefix.substring(DEFAULT_INDEX, minOf(40, logPrefix.length))
            CastApplication.instance.firebaseAnalytics.logEvent(eventName, b)
        }
        // Log the screen opening.
        val b = Bundle()
        // Logged on every creation, including after the forced-finish event above.
        val logPrefix = "zz_open_upgrade_activity"
        val eventName = logPrefix.substring(DEFAULT_INDEX, minOf(40, logPrefix.length))
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, b)
    }

    /**
     * MAIN delivery lets the handler touch views, and it runs only while the activity is
     * registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseStateEvent) {
        binding.thirdRow.visibility =
            if (AdRemoteConfig.getInstance()!!.disableSubscribe) View.GONE else View.VISIBLE
        // Updates the price after the first SkuDetails load.
        updatePrices(billingClientLifecycle.productDetailsCache)
    }

    override fun onResume() {
        super.onResume()
        AdRemoteConfig.getInstance()!!.apply {
            // On the first resume with a positive delay, the back button is hidden and
            // ActionRunnable 3 is posted to the main thread; a 5-second delay is posted as 5000
            // ms.
            if (closeButtonDelaySeconds > 0 && countdownEnabled) {
                binding.backButton.visibility = View.INVISIBLE
                Handler(Looper.getMainLooper()).postDelayed(
                    ActionRunnable(this@UpgradePremiumActivity, 3),
                    AdRemoteConfig.getInstance()!!.closeButtonDelaySeconds * 1000
                )
            }
        }
        // Exceptions from the billing manager are printed, so they do not stop the rest of
        // onResume.
        try {
            billingClientLifecycle.handlePurchaseError(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Delay the back button only on the first resume.
        countdownEnabled = false
    }

    // Back presses are ignored on this screen.
    override fun onBackPressed() {}

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so a later onStart can register again; EventBus throws
        // if a subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
