/*
 * Shows an upgrade screen with three price rows: a trial subscription, a non-trial subscription
 * and a one-time purchase. onCreate picks price format strings by matching substrings of the
 * remote-config SKU ids and writes "..." into each row. It then overwrites those placeholders from
 * the billing manager's product-details cache through updatePrices. updateButtons switches the
 * screen to the one-time purchase when remote config disables subscribing. The activity is
 * registered on EventBus only between onStart and onStop, and each PurchaseStateEvent re-runs both
 * updates.
 */
package solmenia.app.chromecast.ui.activity

import display.WindowColorHelper
import app.runner.ActionRunnable
import androidx.core.content.ContextCompat
import app.chromecast.viewmodel.LayoutHeightAdjuster
import androidx.lifecycle.Observer
import app.chromecast.viewmodel.OptionsCallback
import app.chromecast.viewmodel.OptionsClickListener
import app.chromecast.viewmodel.ViewModelInitializer
import androidx.databinding.DataBindingUtil
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import app.support.isDarkMode
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.binding.ActivityUpgradePremiumOptionsBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.support.AdRemoteConfig
import app.support.CommonUtils
import events.PurchaseStateEvent
import com.android.billingclient.api.ProductDetails

class UpgradePremiumOptionsActivity : AppCompatActivity() {

    companion object {
        /**
         * Used both as list index 0 and as the mode number passed to OptionsClickListener and
         * OptionsCallback.
         */
        const val ZERO = 0
    }

    lateinit var binding: ActivityUpgradePremiumOptionsBinding
    lateinit var billingClientLifecycle: BillingManager

    /**
     * Read from the remote config once, when the activity is built.
     */
    val defaultSku = AdRemoteConfig.getInstance()!!.trialSubscriptionId
    /**
     * In updatePrices, only the cached subscription whose key equals this id fills the non-trial
     * row.
     */
    val nonTrialSku = AdRemoteConfig.getInstance()!!.nonTrialSubscriptionId
    var trialPriceResId: Int = R.string.price_format_trial_yearly
    var nonTrialPriceResId: Int = R.string.price_format_monthly
    /**
     * Starts as the trial SKU; updateButtons replaces it with "onetime" when subscribing is
     * disabled.
     */
    var selectedSku = defaultSku
    /**
     * Cleared at the end of onResume, so the close-button delay applies to the first resume only.
     */
    var firstResume = true

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar colors are forced to black only on API 34 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))
            WindowColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black))
        }

        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Dark status-bar icons are requested only when the app is not in dark mode.
        windowInsetsController.isAppearanceLightStatusBars = !isDarkMode()

        // The binding must exist before the price and button helpers below, since they write to
        // its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_premium_options)
        billingClientLifecycle = (application as CastApplication).billingManager

        // For example, a trial id "sub.trial.yearly" selects the yearly trial format, and any id
        // without "yearly" selects the generic trial format.
        trialPriceResId = if (defaultSku.contains("yearly"))
            R.string.price_format_trial_yearly
        else
            R.string.price_format_trial

        // The checks run in order, so an id containing both "weekly" and "monthly" gets the weekly
        // format. An id with neither, such as "sub.annual", falls back to yearly.
        nonTrialPriceResId = when {
            nonTrialSku.contains( "weekly") -> R.string.price_format_weekly
            nonTrialSku.contains("monthly") -> R.string.price_format_monthly
            else -> R.string.price_format_yearly
        }

        // "..." stays visible until a matching product with a usable price is found in the cache.
        setFormattedPrice(binding.textviewPriceTrial, trialPriceResId, "...")
        setFormattedPrice(binding.textviewPriceNonTrial, nonTrialPriceResId, "...")
        setFormattedPrice(binding.textviewPriceLifetime, R.string.price_format_onetime, "...")

        updateButtons()
        binding.fourthLayout.clipToOutline = true

        val onGlobalLayoutListener = LayoutHeightAdjuster(this, 1)
        binding.thirdLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        // The cache may already hold details at creation time. Later updates arrive through
        // onEvent.
        updatePrices(billingClientLifecycle.productDetailsCache)

        binding.backButton.setOnClickListener(OptionsClickListener(this, ZERO))
        binding.fourthButton.setOnClickListener(OptionsClickListener(this, 1))
        binding.thirdButton.setOnClickListener(OptionsClickListener(this, 2))
        binding.secondButton.setOnClickListener(OptionsClickListener(this, 3))
        binding.firstButton.setOnClickListener(OptionsClickListener(this, 4))

        billingClientLifecycle.pendingPurchase.observe(this, Observer(OptionsCallback(this, ZERO)::invoke))
        billingClientLifecycle.subscriptionSupported.observe(this, Observer(OptionsCallback(this, 1)::invoke))

        // Both analytics events are logged in this case, because the open event below is
        // unconditional.
        if (billingClientLifecycle.setupFailed && billingClientLifecycle.productDetailsCache.isEmpty()) {
            CommonUtils.showDialog(
                this,
                null,
                getString(R.string.billing_error),
                getString(R.string.billing_message),
                null,
                ViewModelInitializer(this, 1)
            )
            CastApplication.instance.firebaseAnalytics.logEvent(
                "zz_force_finish_upgrade_activity",
                Bundle()
            )
        }
        CastApplication.instance.firebaseAnalytics.logEvent("zz_open_upgrade_activity", Bundle())
    }

    /**
     * Locks the map and iterates a copy made by toMap. The trial row is only filled for a key
     * outside the listed subscription names that equals defaultSku.
     */
    fun updatePrices(productDetails: LinkedHashMap<String, ProductDetails>) {
        synchronized(productDetails) {
            for ((sku, value) in productDetails.toMap()) {
                when (sku) {
                    "sub.weekly", "sub.monthly1", "sub.monthly2", "sub.monthly3", "sub.yearly", "sub.monthly" -> {
                        if (sku == nonTrialSku) {
                            // Shows the price of the first pricing phase of the first offer.
                            setFormattedPrice(binding.textviewPriceNonTrial, nonTrialPriceResId, value.subscriptionOfferDetails!![ZERO].pricingPhases.pricingPhaseList[ZERO].formattedPrice)
                        }
                    }
                    "onetime" -> {
                        setFormattedPrice(binding.textviewPriceLifetime, R.string.price_format_onetime, value.oneTimePurchaseOfferDetails!!.formattedPrice)
                    }
                    else -> {
                        if (defaultSku == sku) {
                            val pricingPhases = value.subscriptionOfferDetails
                            pricingPhases?.let { phases ->
                                for (offerDetails in phases) {
                                    // For example, if offer 1 starts with a free phase of 0 micros
                                    // and offer 2 starts at 29990000 micros, offer 2's formatted
                                    // price is shown. If no offer has a paid first phase, the
                                    // trial row keeps its previous text.
                                    if (offerDetails.pricingPhases.pricingPhaseList[ZERO].priceAmountMicros > 0L) { // First offer whose first phase is not free
                                        setFormattedPrice(binding.textviewPriceTrial, trialPriceResId, offerDetails.pricingPhases.pricingPhaseList[ZERO].formattedPrice)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateButtons() {
        // This branch only applies the one-time selection styling; nothing here removes it if the
        // flag later turns false.
        if (AdRemoteConfig.getInstance()!!.disableSubscribe) {
            selectedSku = "onetime"
            binding.fourthLayout.background = ContextCompat.getDrawable(this, R.drawable.upgrade_selected)
            binding.firstImage.setImageResource(R.drawable.imt_check)
            binding.firstImage.setColorFilter(
                ContextCompat.getColor(this, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN
            )
            binding.textviewPriceLifetime.setTextColor(
                ContextCompat.getColor(this, R.color.colorAccent)
            )
            binding.firstButton.text = getString(R.string.purchase)
        }
        // Visibility is recomputed on every call, so a later PurchaseStateEvent can change it.
        binding.seventhLayout.visibility = if (AdRemoteConfig.getInstance()!!.disableSubscribe) View.GONE else View.VISIBLE
        binding.fourthText.visibility = if (AdRemoteConfig.getInstance()!!.disableSubscribe) View.GONE else View.VISIBLE
    }

    /**
     * Delivered on the main thread, so the view updates inside are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseStateEvent) {
        updateButtons()
        updatePrices(billingClientLifecycle.productDetailsCache)
    }

    override fun onResume() {
        super.onResume()
        // The delay is converted from seconds to milliseconds, so 3 becomes 3000 ms. INVISIBLE
        // keeps the button's layout space while it is hidden.
        if (AdRemoteConfig.getInstance()!!.closeButtonDelaySeconds > ZERO && firstResume) {
            binding.backButton.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed(
                ActionRunnable(this, 4),
                AdRemoteConfig.getInstance()!!.closeButtonDelaySeconds * 1000
            )
        }
        // Any exception from handlePurchaseError is printed and swallowed, so the rest of onResume
        // still runs.
        try {
            billingClientLifecycle.handlePurchaseError(false)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        firstResume = false
        CastApplication.instance.skipNextPrompt = false
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events are received only while the activity is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fills the format string's argument with the price and parses the result as HTML. The
     * one-argument fromHtml is used only below API 24.
     */
    fun setFormattedPrice(textView: TextView, resId: Int, price: String) {
        val string = getString(resId, price)
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(string)
        }
    }

}
