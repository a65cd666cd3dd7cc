package solmenia.app.chromecast.ui.activity

import A0.StatusBarHelper
import A2.ActionRunnable
import A2.TextFormatter
import D.ContextCompatHelper
import D2.LayoutHeightAdjuster
import D2.ObserverWrapper
import D2.OptionsCallback
import D2.OptionsClickListener
import D2.ViewModelInitializer
import S4.MapUtils
import T0.Interner
import U.DataBindingSetup
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.view.D0_2
import androidx.core.view.E0_2
import androidx.core.view.F0_2
import androidx.core.view.G0_2
import com.bumptech.glide.c_2
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import i.BaseActivity
import app.billing.BillingClientLifecycle
import app.binding.ActivityUpgradePremiumOptionsBinding
import n7.EventHub
import n7.Subscriber
import org.greenrobot.eventbus.ThreadMode
import app.support3.AdConfig
import v2.PremiumStatusEvent
import app.billing2.ProductInfo

class UpgradePremiumOptionsActivity : BaseActivity() {

    companion object {
        const val ZERO = 0
    }

    lateinit var binding: ActivityUpgradePremiumOptionsBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * `!!` throws while the activity is being constructed if no config is loaded.
     */
    val defaultSku = AdConfig.getAdConfig()!!.trialSubscriptionId
    val nonTrialSku = AdConfig.getAdConfig()!!.nonTrialSubscriptionId
    var trialPriceResId: Int = R.string.price_format_trial_yearly
    var nonTrialPriceResId: Int = R.string.price_format_monthly
    var selectedSku = defaultSku
    var firstResume = true

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            StatusBarHelper.setStatusBarColor(this, ContextCompatHelper.getColor(this, R.color.black))
            StatusBarHelper.setNavigationBarColor(this, ContextCompatHelper.getColor(this, R.color.black))
        }

        val interner = Interner(window.decorView)
        val windowInsetsController = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> G0_2(window, interner)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> F0_2(window, interner)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> E0_2(window, interner)
            else -> D0_2(window, interner)
        }

        windowInsetsController.C(!c_2.t(this))

        binding = DataBindingSetup.setContentView(this, R.layout.activity_upgrade_premium_options)
        billingClientLifecycle = (application as CastApplication).billingClientLifecycle

        // The trial label depends only on whether "yearly" appears anywhere in the id.
        trialPriceResId = if (defaultSku.contains("yearly"))
            R.string.price_format_trial_yearly
        else
            R.string.price_format_trial

        // Order matters: "weekly" is tested before "monthly", and any id matching neither is
        // labelled yearly.
        nonTrialPriceResId = when {
            nonTrialSku.contains( "weekly") -> R.string.price_format_weekly
            nonTrialSku.contains("monthly") -> R.string.price_format_monthly
            else -> R.string.price_format_yearly
        }

        // The labels show "..." until updatePrices fills in prices from the cached product
        // details.
        setFormattedPrice(binding.textviewPriceTrial, trialPriceResId, "...")
        setFormattedPrice(binding.textviewPriceNonTrial, nonTrialPriceResId, "...")
        setFormattedPrice(binding.textviewPriceLifetime, R.string.price_format_onetime, "...")

        // When subscriptions are disabled, this forces the selection to "onetime" and hides the
        // subscription rows.
        updateButtons()
        binding.fourthLayout.clipToOutline = true

        val onGlobalLayoutListener = LayoutHeightAdjuster(this, 1)
        binding.thirdLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        updatePrices(billingClientLifecycle.productDetailsCache)

        binding.backButton.setOnClickListener(OptionsClickListener(this, ZERO))
        binding.fourthButton.setOnClickListener(OptionsClickListener(this, 1))
        binding.thirdButton.setOnClickListener(OptionsClickListener(this, 2))
        binding.secondButton.setOnClickListener(OptionsClickListener(this, 3))
        binding.firstButton.setOnClickListener(OptionsClickListener(this, 4))

        billingClientLifecycle.pendingPurchase.observe(this, ObserverWrapper(OptionsCallback(this, ZERO), 3))
        billingClientLifecycle.subscriptionSupported.observe(this, ObserverWrapper(OptionsCallback(this, 1), 3))

        // The billing error dialog is shown only when setup failed and no prices are cached to
        // show.
        if (billingClientLifecycle.setupFailed && billingClientLifecycle.productDetailsCache.isEmpty()) {
            AdConfig.showDialog(
                this,
                null,
                getString(R.string.billing_error),
                getString(R.string.billing_message),
                null,
                ViewModelInitializer(this, 1)
            )
            // Firebase event names are limited to 40 characters, so the name is cut to fit.
            CastApplication.instance.firebaseAnalytics.logEvent(
                "zz_force_finish_upgrade_activity".take(40),
                Bundle()
            )
        }
        CastApplication.instance.firebaseAnalytics.logEvent("zz_open_upgrade_activity".take(40), Bundle())
    }

    fun updatePrices(productDetails: LinkedHashMap<String, ProductInfo>) {
        // The map's lock is held for the whole loop, so the entries are read under one lock.
        synchronized(productDetails) {
            for ((sku, value) in MapUtils.toMap(productDetails)) {
                when (sku) {
                    "sub.weekly", "sub.monthly1", "sub.monthly2", "sub.monthly3", "sub.yearly", "sub.monthly" -> {
                        if (sku == nonTrialSku) {
                            // The first phase of the first offer is shown; `!!` throws if this
                            // product has no subscription offers.
                            setFormattedPrice(binding.textviewPriceNonTrial, nonTrialPriceResId, value.subscriptionOffers!![ZERO].pricingPhases.phaseList[ZERO].formattedPrice)
                        }
                    }
                    "onetime" -> {
                        setFormattedPrice(binding.textviewPriceLifetime, R.string.price_format_onetime, value.oneTimeOffer!!.formattedPrice)
                    }
                    else -> {
                        if (defaultSku == sku) {
                            val pricingPhases = value.subscriptionOffers
                            pricingPhases?.let { phases ->
                                for (offerDetails in phases) {
                                    // Offers that open with a free phase are skipped so the paid
                                    // price is shown; only the first offer that qualifies is used,
                                    // and if none does, the text keeps its earlier value.
                                    if (offerDetails.pricingPhases.phaseList[ZERO].priceMicros > 0L) { // First offer whose first phase is not free
                                        setFormattedPrice(binding.textviewPriceTrial, trialPriceResId, offerDetails.pricingPhases.phaseList[ZERO].formattedPrice)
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
        if (AdConfig.getAdConfig()!!.disableSubscribe) {
            selectedSku = "onetime"
            binding.fourthLayout.background = ContextCompatHelper.getDrawable(this, R.drawable.upgrade_selected)
            binding.firstImage.setImageResource(R.drawable.imt_check)
            binding.firstImage.setColorFilter(
                ContextCompatHelper.getColor(this, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN
            )
            binding.textviewPriceLifetime.setTextColor(
                ContextCompatHelper.getColor(this, R.color.colorAccent)
            )
            binding.firstButton.text = getString(R.string.purchase)
        }
        // Visibility is recomputed on every call, so a later PremiumStatusEvent can change it.
        binding.seventhLayout.visibility = if (AdConfig.getAdConfig()!!.disableSubscribe) View.GONE else View.VISIBLE
        binding.fourthText.visibility = if (AdConfig.getAdConfig()!!.disableSubscribe) View.GONE else View.VISIBLE
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PremiumStatusEvent) {
        updateButtons()
        updatePrices(billingClientLifecycle.productDetailsCache)
    }

    override fun onResume() {
        super.onResume()
        // The close button stays hidden only on the first resume and only when a positive delay is
        // set; a delay of 3 seconds posts the action after 3000 ms.
        if (AdConfig.getAdConfig()!!.closeButtonDelaySeconds > ZERO && firstResume) {
            binding.backButton.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed(
                ActionRunnable(this, 4),
                AdConfig.getAdConfig()!!.closeButtonDelaySeconds * 1000
            )
        }
        try {
            billingClientLifecycle.handlePurchaseError(false)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared after the check above, so later resumes never hide the close button again.
        firstResume = false
        CastApplication.instance.sessionActive = false
    }

    override fun onStart() {
        super.onStart()
        // Registered from onStart to onStop, so events arrive only between these two calls.
        EventHub.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventHub.getDefault().unregister(this)
    }

    fun setFormattedPrice(textView: TextView, resId: Int, price: String) {
        val string = getString(resId, price)
        // The formatted resource string is parsed as HTML, so markup in it is rendered around the
        // price.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextFormatter.fromHtml(string)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(string)
        }
    }

}
