/*
 * Shows a premium upgrade screen with lifetime, monthly and trial prices taken from the shared
 * billing client, and hides the premium logo once the user is premium. onCreate shows
 * placeholders, fills in any product details already loaded, observes price and purchase LiveData,
 * and connects click handlers by index. onStart and onStop register with EventBus, so a
 * BillingUpdateEvent refreshes the logo and prices only while the screen is started. onResume asks
 * for purchases again on every resume.
 */
package solmenia.app.chromecast.ui.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import chromecast.tv.streaming.screen.share.R
import com.android.billingclient.api.ProductDetails
import databinding.UpgradePremiumBinding
import events.BillingUpdateEvent
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.AppSettings
import solmenia.app.chromecast.helpers.DialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import screens.BaseActivity
import screens.ClickListener
import screens.GlobalLayoutListener
import screens.PricesUpdateHandler
import screens.PurchaseStateHandler
import kotlin.math.min

class UpgradePremiumActivity : BaseActivity() {

    lateinit var binding: UpgradePremiumBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Both SKUs are read once, when the activity is built, and updatePrices compares keys against
     * them. AppSettings.get() must not be null at that point, or the !! throws.
     */
    val trialSku = AppSettings.get()!!.trialSku
    val monthlySku = AppSettings.get()!!.monthlySku
    /**
     * Limits the close-button delay to the first onResume. It is cleared at the end of onResume.
     */
    var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_premium)
        billingClientLifecycle = (this.application as CastApplication).billingClientLifecycle

        binding.pPremiumLogo.visibility = if (AppSettings.get()!!.isPremium) View.GONE else View.VISIBLE
        binding.layoutContent.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, 0))

        // These placeholders stay until updatePrices finds a matching product. A product that
        // never loads keeps its "...".
        binding.tvLifeTimePrice.text = "..."
        binding.tvMonthlyPrice.text = getString(R.string.price_monthly, "...")
        binding.tvTrialInfo.text = getString(R.string.price_trial, "...")

        // Show the prices that are already loaded.
        updatePrices(billingClientLifecycle.skuDetailsMap)

        billingClientLifecycle.pricesLiveData.observe(this@UpgradePremiumActivity, PricesUpdateHandler(this))

        billingClientLifecycle.purchaseLiveData.observe(this@UpgradePremiumActivity, PurchaseStateHandler(this))

        binding.ivClose.setOnClickListener(ClickListener(this, 0))
        binding.btnRestore.setOnClickListener(ClickListener(this, 1))
        binding.btnPrivacyPolicy.setOnClickListener(ClickListener(this, 2))
        binding.btnTermsConditions.setOnClickListener(ClickListener(this, 3))

        // Show error dialog if connect billing failed
        if (billingClientLifecycle.connectionFailed && billingClientLifecycle.skuDetailsMap.isEmpty()) {
            val message = getString(R.string.connect_server_error)
            val strOk = getString(R.string.ok)
            // Finishing in the dialog callback means that, with no connection and no loaded
            // details, dismissing the dialog closes the screen.
            DialogHelper.showDialog(this, null, message, strOk, false) {
                finish()
            }

            logEvent("zz_force_finish_upgrade_activity", Bundle())
        }

        logEvent("zz_open_upgrade_activity", Bundle())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BillingUpdateEvent) {
        binding.pPremiumLogo.visibility = if (AppSettings.get()!!.isPremium) View.GONE else View.VISIBLE

        updatePrices(billingClientLifecycle.skuDetailsMap)
    }

    override fun onResume() {
        super.onResume()

        // For example, with delaySeconds 3 the close button is hidden, then shown again 3000 ms
        // later. Later resumes skip this because isFirstResume is already false.
        if (AppSettings.get()!!.delaySeconds > 0 && isFirstResume) {
            binding.ivClose.visibility = View.INVISIBLE

            Handler(Looper.getMainLooper()).postDelayed({
                binding.ivClose.visibility = View.VISIBLE
            }, AppSettings.get()!!.delaySeconds * 1000)
        }

        // Any exception is printed and ignored, so isFirstResume is still cleared and resume
        // finishes normally.
        try {
            billingClientLifecycle.queryPurchases(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isFirstResume = false
    }

    fun launchPurchase(sku: String) {
        // A missing entry means the product details have not loaded. In that case an error event
        // is logged and a toast is shown, and no purchase starts.
        val skuDetails = billingClientLifecycle.skuDetailsMap[sku]
        if (skuDetails != null) {
            billingClientLifecycle.launchBillingFlow(this, skuDetails)

            // The substring caps the event name at 40 characters. Both literals are shorter, so
            // they pass through unchanged.
            val eventName = "zz_launch_billing_called".substring(0, min(40, "zz_launch_billing_called".length))
            val bundle = Bundle()
            logEvent(eventName, bundle)
        }
        else {
            val eventName = "zz_billing_skudetails_error".substring(0, min(40, "zz_billing_skudetails_error".length))
            val bundle = Bundle()
            logEvent(eventName, bundle)
            Toast.makeText(this@UpgradePremiumActivity, getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Locks the map and iterates over a toMap snapshot, then updates one text view per key.
     * "onetime" must have one-time offer details, and the monthly key must have an offer with a
     * phase, or the !! throws.
     */
    fun updatePrices(skuDetailsMap: LinkedHashMap<String, ProductDetails>) {
        synchronized(skuDetailsMap) {
            skuDetailsMap.toMap().forEach { (sku, details) ->

                // This bit sets the text for our SKU buttons.
                when (sku) {
                    "onetime" -> {
                        binding.tvLifeTimePrice.text = details.oneTimePurchaseOfferDetails!!.formattedPrice
                    }
                    "sub.monthly", "sub.monthly1", "sub.monthly2", "sub.monthly3" -> {
                        // Only the key equal to monthlySku sets the monthly text. If monthlySku is
                        // not one of these four names, it falls to the else branch and the monthly
                        // price is never shown.
                        if (sku == monthlySku) {
                            binding.tvMonthlyPrice.text = getString(R.string.price_monthly, details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice)
                        }
                    }
                    else -> {
                        if (sku == trialSku) {
                            // The first offer whose first phase is paid gives the price after the trial.
                            details.subscriptionOfferDetails?.let {
                                for (offer in it) {
                                    val item = offer.pricingPhases.pricingPhaseList[0]
                                    // A free trial phase has priceAmountMicros 0 and is skipped.
                                    // If no offer starts with a paid phase, the trial text keeps
                                    // its previous value.
                                    if (item.priceAmountMicros > 0) {
                                        binding.tvTrialInfo.text = getString(R.string.price_trial, item.formattedPrice)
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

    private fun logEvent(eventName: String, bundle: Bundle) {
        // Sends the event to the application's Firebase Analytics instance.
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * The body is empty, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {
        // Don't allow user to exit by pressing back button
    }

    override fun onStart() {
        super.onStart()

        // This registration pairs with the unregister in onStop. onEvent is delivered on the main
        // thread, as its annotation states.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val defaultValue = 0
    }
}
