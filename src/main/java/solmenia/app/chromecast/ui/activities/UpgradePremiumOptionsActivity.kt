/*
 * Shows a plan picker for trial, monthly and lifetime purchases and fills in each price from
 * billing product details. onCreate binds the layout and sets placeholder prices. It then applies
 * any product details the shared BillingClientLifecycle already holds, and wires buttons and
 * LiveData observers. While the activity is started, each EventBus BillingUpdateEvent re-runs the
 * same option styling and price update. If the billing connection failed and no products are
 * loaded, a dialog is shown whose callback finishes the activity.
 */
package solmenia.app.chromecast.ui.activities

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import chromecast.tv.streaming.screen.share.R

import com.android.billingclient.api.ProductDetails

import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.AppSettings
import solmenia.app.chromecast.helpers.DialogHelper

import support.ButtonClickListener
import support.GlobalLayoutListener
import support.HtmlCompat
import support.ProductsUpdateHandler
import support.PurchaseUpdateHandler

import events.BillingUpdateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import databinding.ActivityUpgradePremiumOptionsBinding

class UpgradePremiumOptionsActivity : AppCompatActivity() {

    lateinit var binding: ActivityUpgradePremiumOptionsBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Both ids are read once, when the activity is constructed and before onCreate.
     * AppSettings.getInstance() must already return non-null here, or the !! throws.
     */
    val trialProductId: String = AppSettings.getInstance()!!.trialProductId
    val monthlyProductId: String = AppSettings.getInstance()!!.monthlyProductId
    /**
     * Starts as the trial product id. updateOptionsUi replaces it with "onetime" when lifetime is
     * the default plan.
     */
    var selectedPlan: String = trialProductId
    /**
     * Limits the delayed reveal of the trial button to the first onResume, so coming back to this
     * screen shows the button at once.
     */
    var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_premium_options)

        billingClientLifecycle = (application as CastApplication).getAppComponent()

        // "..." is passed as the format argument and stays visible until applyProductDetails finds
        // a real price for that row.
        setPriceText(binding.textviewPriceTrial, R.string.price_trial_options, "...")
        setPriceText(binding.textviewPriceMonthly, R.string.price_monthly_options, "...")
        setPriceText(binding.textviewPriceLifetime, R.string.price_lifetime_options, "...")
        updateOptionsUi()

        binding.cardTrial.clipToOutline = true
        val viewTreeObserver = binding.layoutContent.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 1))

        // Prices cached before this screen opened appear immediately. Prices that arrive later are
        // applied through onEvent.
        applyProductDetails(billingClientLifecycle.productsDetails)

        binding.buttonTrial.setOnClickListener(ButtonClickListener(this, 0))

        binding.buttonMonthly.setOnClickListener(ButtonClickListener(this, 1))

        binding.buttonLifetime.setOnClickListener(ButtonClickListener(this, 2))

        binding.buttonClose.setOnClickListener(ButtonClickListener(this, 3))

        binding.buttonContinue.setOnClickListener(ButtonClickListener(this, 4))

        billingClientLifecycle.productId.observe(this, ProductsUpdateHandler(this))
        billingClientLifecycle.user.observe(this, PurchaseUpdateHandler(this))

        // The dialog appears only when both conditions hold. With cached product details, the
        // screen stays usable despite a connection error.
        if (billingClientLifecycle.errorConnectServer && billingClientLifecycle.productsDetails.isEmpty()) {
            val errorMsg = getString(R.string.connect_server_error)
            val buttonTitle = getString(R.string.ok)
            DialogHelper.showMessageDialog(this, null, errorMsg, buttonTitle, false) { finish() }

            // Event names are cut to 40 characters.
            val forceFinishEvent = "zz_force_finish_upgrade_activity"
            // Taking the first min(40, length) characters leaves this 32-character name unchanged.
            val strName = forceFinishEvent.substring(0, minOf(40, forceFinishEvent.length))
            CastApplication.getInstance().firebaseAnalytics.logEvent(strName, Bundle())
        }

        val openEvent = "zz_open_upgrade_activity"
        // This is logged on every creation, including when the error dialog above was just shown.
        val strName2 = openEvent.substring(0, minOf(40, openEvent.length))
        CastApplication.getInstance().firebaseAnalytics.logEvent(strName2, Bundle())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateEvent: BillingUpdateEvent) {
        // ThreadMode.MAIN delivers the event on the UI thread, which is what makes these direct
        // view updates allowed.
        updateOptionsUi()
        applyProductDetails(billingClientLifecycle.productsDetails)
    }

    override fun onResume() {
        super.onResume()

        // The delay is given in seconds and converted to milliseconds, so 3 becomes 3000 ms.
        // INVISIBLE keeps the button's layout space, so nothing shifts when it reappears.
        if (AppSettings.getInstance()!!.buttonDelaySeconds > 0L && firstResume) {
            binding.buttonTrial.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper())
                .postDelayed({
                    binding.buttonTrial.visibility = View.VISIBLE
                },
                    AppSettings.getInstance()!!.buttonDelaySeconds * 1000
                )
        }

        try {
            // Any exception from the purchase refresh is printed and swallowed, so the rest of
            // onResume still runs.
            billingClientLifecycle.updatePurchases(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is cleared only after the delay check, so the check above runs exactly once.
        firstResume = false
        // Cleared on every resume of this screen.
        CastApplication.getInstance().showAppOpenAds = false
    }

    // Back presses are ignored on this screen.
    override fun onBackPressed() {}

    fun updateOptionsUi() {
        // Applies the selected look to the trial card views only when lifetime is the default.
        // Nothing here resets that look when the flag is false.
        if (AppSettings.getInstance()!!.isLifetimeDefault) {
            selectedPlan = "onetime"

            binding.cardTrial.background = ContextCompat.getDrawable(this, R.drawable.background_iap_selected_rounded)
            binding.imgTrialCheck.setImageResource(R.mipmap.ic_round_selected)
            binding.imgTrialCheck.setColorFilter(ContextCompat.getColor(this, R.color.iap_selected), PorterDuff.Mode.SRC_IN)
            binding.textviewPriceLifetime.setTextColor(ContextCompat.getColor(this, R.color.iap_selected))

            val continueStr = getString(R.string.continue_title)
            binding.buttonContinue.setText(continueStr)
        }
        // The trial offer text and the most-popular label are always in opposite states, both
        // driven by the same flag.
        binding.textTrialOffer.visibility =
                if (AppSettings.getInstance()!!.isLifetimeDefault)
                    View.GONE
                else View.VISIBLE
        binding.labelMostPopula.visibility =
                if (!AppSettings.getInstance()!!.isLifetimeDefault)
                    View.VISIBLE
                else View.GONE
    }

    fun applyProductDetails(productsDetails: LinkedHashMap<String, ProductDetails>) {
        // Locks on the map itself and iterates over a toMap() copy, so changes made to the map
        // during the loop do not break iteration.
        synchronized(productsDetails) {
            for ((productId, productDetails) in productsDetails.toMap()) {
                when (productId) {
                    "sub.monthly", "sub.monthly1", "sub.monthly2", "sub.monthly3" -> {
                        // Of the four monthly ids, only the configured one updates the row. The
                        // price comes from the first offer's first phase, and !! throws if there
                        // are no subscription offers.
                        if (productId == monthlyProductId) {
                            setPriceText(
                                binding.textviewPriceMonthly,
                                R.string.price_monthly_options,
                                productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            )
                        }
                    }
                    "onetime" -> {
                        // The lifetime price comes from the one-time offer. The !! throws if that
                        // offer is missing.
                        setPriceText(
                            binding.textviewPriceLifetime,
                            R.string.price_lifetime_options,
                            productDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                        )
                    }
                    else -> {
                        // Any other id changes the trial row only when it equals trialProductId.
                        if (trialProductId == productId) {
                            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
                            if (subscriptionOfferDetails != null) {
                                for (i in 0 until subscriptionOfferDetails.size) {
                                    // Skips offers whose first phase is free. For example, with
                                    // offers [free trial at 0 micros, paid at 4990000 micros], the
                                    // second offer's price is used. If no offer is paid, the row
                                    // keeps "...".
                                    if (subscriptionOfferDetails[i].pricingPhases.pricingPhaseList[0].priceAmountMicros > 0L) {
                                        val formattedPrice =
                                            subscriptionOfferDetails[i].pricingPhases.pricingPhaseList[0].formattedPrice
                                        setPriceText(
                                            binding.textviewPriceTrial,
                                            R.string.price_trial_options,
                                            formattedPrice
                                        )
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

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the calls paired. EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun setPriceText(textView: TextView, resourceId: Int, price: String) {
        // The price is substituted into the string resource. The result is then parsed as HTML, so
        // the resource can carry markup.
        val result = getString(resourceId, price)
        // API 24 and above use the HtmlCompat helper, while older releases use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(HtmlCompat.fromHtml(result))
        } else {
            textView.setText(Html.fromHtml(result))
        }
    }
}
