/*
 * Shows a premium upgrade screen where a switch chooses between a trial product and a monthly
 * product, and one price label follows that choice. onCreate binds the layout and takes the shared
 * BillingClientLifecycle from the application. It then wires the listeners and observers and
 * renders the first prices. selectedPlan is the shared state: updatePrices matches it against the
 * keys of the product details map to pick the price string. updatePrices runs again on each switch
 * change and on each BillingUpdateEvent received through EventBus while the activity is started.
 * In lifetime-only mode, updateButtons forces the plan to "onetime" and hides both subscription
 * options.
 */
package solmenia.app.chromecast.ui.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import chromecast.tv.streaming.screen.share.R

import com.android.billingclient.api.ProductDetails

import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.AppSettings
import solmenia.app.chromecast.helpers.DialogHelper

import listeners.ButtonClickListener2
import listeners.GlobalLayoutListener
import listeners.PriceUpdateHandler
import listeners.PurchaseStateHandler2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import databinding.UpgradePremiumSwitchBinding

import events.BillingUpdateEvent

import kotlin.math.min

class UpgradePremiumSwitchActivity : AppCompatActivity() {
    /**
     * Holds a product id or "onetime". The init block starts it at the monthly id, and the switch
     * and updateButtons change it later.
     */
    var selectedPlan: String

    var firstResume = true
    /**
     * Both ids are read once, at construction. AppSettings.instance must already exist, or the !!
     * throws.
     */
    val selectedSku: String = AppSettings.instance!!.trialProductId
    val initialSku: String = AppSettings.instance!!.monthlyProductId

    lateinit var binding: UpgradePremiumSwitchBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * Init blocks run after the property initializers declared above them, so initialSku is
     * already set here.
     */
    init {
        selectedPlan = initialSku
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_premium_switch)
        val app = application as CastApplication
        billingClientLifecycle = app.billingClientLifecycle

        // Runs before updatePrices so that lifetime-only mode has already set selectedPlan to
        // "onetime" when prices are first drawn.
        updateButtons()

        val vto = binding.layoutContent.viewTreeObserver
        vto.addOnGlobalLayoutListener(GlobalLayoutListener(this, 2))

        updatePrices(billingClientLifecycle.productDetailsMap)

        binding.buttonClose.setOnClickListener(ButtonClickListener2(this, 0))
        // When checked, the plan becomes the trial id unless lifetime-only mode is on. When
        // unchecked, it always returns to the monthly id. The background swap highlights the
        // chosen option.
        binding.switchTrial.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!AppSettings.instance!!.lifetimeOnly) {
                    selectedPlan = selectedSku
                }
                binding.layoutTrialOption.setBackgroundResource(R.drawable.bg_primary_round_md)
                binding.layoutMonthlyOption.setBackgroundResource(R.drawable.bg_white_round_md)
            } else {
                selectedPlan = initialSku
                binding.layoutTrialOption.setBackgroundResource(R.drawable.bg_white_round_md)
                binding.layoutMonthlyOption.setBackgroundResource(R.drawable.bg_primary_round_md)
            }
            updatePrices(billingClientLifecycle.productDetailsMap)
        }

        binding.buttonUpgrade.setOnClickListener(ButtonClickListener2(this, 1))

        billingClientLifecycle.purchaseUpdateEvent.observe(this, PurchaseStateHandler2(this))

        billingClientLifecycle.productDetailsUpdated.observe(this, PriceUpdateHandler(this))


        // If the product query has finished but returned no products, no price can be shown.
        // Closing the alert finishes the activity.
        if (billingClientLifecycle.productsQueried && billingClientLifecycle.productDetailsMap.isEmpty()) {
            val message = getString(R.string.connect_server_error)
            val okButton = getString(R.string.ok)
            DialogHelper.showAlert(this, null, message, okButton, false) {
                finish()
            }
            val forceFinishEvent = "zz_force_finish_upgrade_activity"
            // The substring caps each event name at 40 characters. Both names here are shorter, so
            // they pass unchanged.
            CastApplication.instance.firebaseAnalytics.logEvent(
                forceFinishEvent.substring(0, min(40, forceFinishEvent.length)), Bundle()
            )
        }
        val openEvent = "zz_open_upgrade_activity"
        CastApplication.instance.firebaseAnalytics.logEvent(
            openEvent.substring(0, min(40, openEvent.length)), Bundle()
        )
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means onEvent is delivered only while
        // the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun updateButtons() {
        if (AppSettings.instance!!.lifetimeOnly) {
            selectedPlan = "onetime"
        }
        binding.layoutTrialOption.visibility = if (AppSettings.instance!!.lifetimeOnly) View.GONE else View.VISIBLE
        binding.layoutMonthlyOption.visibility = if (AppSettings.instance!!.lifetimeOnly) View.GONE else View.VISIBLE
    }

    fun updatePrices(productDetailsMap: LinkedHashMap<String, ProductDetails>) {
        synchronized(productDetailsMap) {
            // Iterates a copy made by toMap while holding the map's lock, so changes to the live
            // map cannot disturb the loop.
            for ((key, productDetails) in productDetailsMap.toMap()) {
                when (key) {
                    "sub.monthly", "sub.monthly1", "sub.monthly2", "sub.monthly3" -> {
                        // A monthly key sets the text only when the monthly plan is selected and
                        // the key equals the configured monthly id. For example, with initialSku
                        // "sub.monthly2", only that entry's first offer and first phase price is
                        // shown.
                        if (selectedPlan == initialSku && key == initialSku) {
                            binding.textPrice.text = getString(
                                R.string.price_monthly_switch,
                                productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            )
                        }
                    }

                    "onetime" -> {
                        if (selectedPlan == "onetime") {
                            binding.textPrice.text = getString(
                                R.string.price_lifetime_switch,
                                productDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                            )
                        }
                    }

                    else -> {
                        // Any key outside the listed ones is treated as the trial product and used
                        // only if it is both selected and equal to selectedSku.
                        if (selectedPlan == key && key == selectedSku) {
                            val offers = productDetails.subscriptionOfferDetails
                            if (offers != null) {
                                // Show the first offer whose first pricing phase is paid
                                for (i in offers.indices) {
                                    // Offers whose first phase costs 0 micros are skipped. For
                                    // example, if offer 0 starts at 0 and offer 1 starts at
                                    // 4990000 micros, offer 1's formatted price is shown.
                                    val price = offers[i].pricingPhases.pricingPhaseList[0].priceAmountMicros
                                    if (price > 0) {
                                        val firstPeriodPrice = offers[i].pricingPhases.pricingPhaseList[0].formattedPrice
                                        binding.textPrice.text = getString(R.string.price_trial_switch, firstPeriodPrice)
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

    /**
     * MAIN mode delivers the event on the UI thread, which the view updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BillingUpdateEvent) {
        updateButtons()
        updatePrices(billingClientLifecycle.productDetailsMap)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onResume() {
        super.onResume()
        // The close button is hidden only on the first resume, and only when a positive delay is
        // set. The delay is multiplied by 1000 to give milliseconds, so a setting of 3 reveals the
        // button after 3000 ms.
        if (AppSettings.instance!!.closeButtonDelay > 0 && firstResume) {
            binding.buttonClose.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                binding.buttonClose.visibility = View.VISIBLE
            }, AppSettings.instance!!.closeButtonDelay * 1000)
        }
        try {
            // Any exception from the purchase query is printed and swallowed, so the rest of
            // onResume still runs.
            billingClientLifecycle.queryPurchases(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared after the check so later resumes show the close button immediately.
        firstResume = false
        CastApplication.instance.showUpgradeOnResume = false
    }
}
