package solmenia.app.chromecast.ui.activity

import tasks.ShowButtonRunnable

import callbacks.LayoutListener
import callbacks.ExitDialogCallback
import callbacks.WindowBarColors
import callbacks.ClickListener
import callbacks.CheckedChangeListener
import callbacks.BillingObserver
import callbacks.ObserverWrapper

import S4.C_2

import X.c_2

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.widget.o1_2

import com.google.firebase.analytics.FirebaseAnalytics

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication

import i.o_2

import billing.BillingClientLifecycle

import databinding.UpgradePremiumSwitchBinding

import m7.d_2
import m7.i_2

import org.greenrobot.eventbus.ThreadMode

import config.RemoteConfig

import events.PurchaseEvent

import x1.j

class UpgradePremiumSwitchActivity : o_2() {
    companion object {
        const val NO_FLAG = 0
    }

    val monthlySku: String
    val defaultSku: String

    lateinit var binding: UpgradePremiumSwitchBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * firstResume stays true only until the end of the first onResume, so the delayed reveal of
     * the close button happens once per activity instance and not on later resumes.
     */
    var firstResume = true
    /**
     * selectedSku starts as defaultSku and is replaced by "onetime" when oneTimeOnly is set.
     * updatePriceLabels writes a price only for the entry matching it, so it decides which price
     * text is shown.
     */
    var selectedSku: String

    init {
        this.monthlySku = RemoteConfig.Companion.getInstance()!!.monthlySku
        this.defaultSku = RemoteConfig.Companion.getInstance()!!.defaultSku
        this.selectedSku = this.defaultSku
    }

    /**
     * In one-time-only mode the selection is forced to the one-time product before the plan switch
     * and its description are hidden. Each call reads the flag again, so a later call with the
     * flag off shows them again but leaves selectedSku as "onetime".
     */
    fun updateButtonVisibility() {
        if (RemoteConfig.Companion.getInstance()!!.oneTimeOnly) {
            selectedSku = "onetime"
        }
        binding.switchLayout.visibility =
            if (RemoteConfig.Companion.getInstance()!!.oneTimeOnly) View.GONE else View.VISIBLE
        binding.switchDescription.visibility =
            if (RemoteConfig.Companion.getInstance()!!.oneTimeOnly) View.GONE else View.VISIBLE
    }

    /**
     * If no entry matches selectedSku under its branch's conditions, priceStatementText keeps
     * whatever text it had before.
     */
    fun updatePriceLabels(productDetailsMap: Map<String, j>) {
        synchronized(productDetailsMap) {
            for ((key, value) in C_2.J(productDetailsMap).entries) {
                when (key) {
                    "sub.monthly1", "sub.monthly3", "sub.monthly", "sub.monthly2" -> {
                        // Only the default product's price is shown, taken from its first offer's
                        // first phase and only while it is still selected. For example, with
                        // defaultSku "sub.monthly2", the other three monthly keys are passed over.
                        if (selectedSku == defaultSku && key == defaultSku) {
                            val phaseList =
                                (value.h!!)[0].b.a
                            binding.priceStatementText.text = getString(
                                R.string.upgrade_statement_auto_renewing_subscription_price,
                                phaseList[0].a
                            )
                        }
                    }

                    "onetime" -> {
                        if (selectedSku == "onetime") {
                            binding.priceStatementText.text = getString(
                                R.string.upgrade_statement_one_time_price,
                                value.a()!!.a
                            )
                        }
                    }

                    else -> {
                        // Any other key is shown only when it is both selected and equal to
                        // monthlySku. A product with no offer list (h null) is skipped as well.
                        if (selectedSku != key || key != monthlySku) continue
                        val offers = value.h ?: continue
                        // Show the first offer whose first pricing phase is not free.
                        for (offer in offers) {
                            val phase = offer.b.a[0]
                            // An offer whose first phase has b of 0 is passed over for the next
                            // one. If every offer starts at 0, the label is left unchanged.
                            if (phase.b > 0L) {
                                binding.priceStatementText.text = getString(
                                    R.string.upgrade_statement_auto_renewing_monthly_subscription_price,
                                    phase.a
                                )
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The white status and navigation bars are set only on Android 14 and later. Older
        // versions keep the theme's colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowBarColors.setStatusBarColor(this, D.j.getColor(this, R.color.white))
            WindowBarColors.setNavigationBarColor(this, D.j.getColor(this, R.color.white))
        }
        // binding must be assigned here before updateButtonVisibility and the listener setup run,
        // because reading the lateinit property earlier throws.
        binding = c_2.c(this, R.layout.activity_upgrade_premium_switch)

        billingClientLifecycle =
            (getApplication() as CastApplication).billingClientLifecycle()

        updateButtonVisibility()

        val viewTreeObserver: ViewTreeObserver =
            binding.contentLayout.getViewTreeObserver()
        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 2))

        // Prices come from whatever product details are already loaded at creation. onEvent
        // repeats this when a PurchaseEvent arrives.
        updatePriceLabels(billingClientLifecycle.productDetailsById)

        binding.closeButton.setOnClickListener(ClickListener(this, NO_FLAG))
        binding.planSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, NO_FLAG))
        binding.continueButton.setOnClickListener(ClickListener(this, 1))

        val statusData = billingClientLifecycle.billingMessages
        // The two BillingObserver instances are told apart by their second argument: 0 for
        // billingMessages and 1 for purchaseUpdates.
        val observe2: BillingObserver = BillingObserver(this, NO_FLAG)
        statusData.e(this, ObserverWrapper(5, observe2))
        val purchaseData = billingClientLifecycle.purchaseUpdates
        val observe: BillingObserver = BillingObserver(this, 1)
        purchaseData.e(this, ObserverWrapper(5, observe))
        // An empty product map counts as an error only after setup has finished. In that case a
        // notice dialog is shown and a force-finish event is logged, while an unfinished setup
        // with no products shows nothing.
        if (billingClientLifecycle.setupFinished && billingClientLifecycle.productDetailsById.isEmpty()) {
            val title: String = this.getString(R.string.title_notice)

            val message: String =
                getString(R.string.upgrade_billing_error_state_productions_msg)
            RemoteConfig.Companion.showDialog(
                this,
                null,
                title,
                message,
                null,
                ExitDialogCallback(
                    this,
                    2
                )
            )

            // Obtain the FirebaseAnalytics instance.

            val firebaseAnalytics: FirebaseAnalytics = CastApplication.Companion.getInstance().firebaseAnalytics

            val bundle1 = Bundle()

            val forceFinishEvent: String =
                o1_2.e(40, 32, 0, "zz_force_finish_upgrade_activity", "substring(...)")
            firebaseAnalytics.logEvent(forceFinishEvent, bundle1)
        }

        // Obtain the FirebaseAnalytics instance.

        val firebaseAnalytics2: FirebaseAnalytics = CastApplication.Companion.getInstance().firebaseAnalytics

        val bundle2 = Bundle()

        // The open event is logged on every onCreate, even when the force-finish event was logged
        // just before.
        val openEvent: String = o1_2.e(40, 24, 0, "zz_open_upgrade_activity", "substring(...)")
        firebaseAnalytics2.logEvent(openEvent, bundle2)
    }

    override fun onStart() {
        super.onStart()
        d_2.b().i(this)
    }

    override fun onStop() {
        super.onStop()
        d_2.b().k(this)
    }

    /**
     * Both updates run again so the switch visibility and the price text follow the latest remote
     * config and product details.
     */
    @i_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseEvent) {
        updateButtonVisibility()
        updatePriceLabels(billingClientLifecycle.productDetailsById)
    }

    override fun onResume() {
        super.onResume()
        // The close button is hidden and shown again after delaySeconds. For example, a value of 3
        // posts the runnable after 3000 ms. A value of 0 or below leaves the button visible.
        if (RemoteConfig.Companion.getInstance()!!.delaySeconds > 0 && firstResume
        ) {
            binding.closeButton.visibility = View.INVISIBLE
            val handler: Handler = Handler(Looper.getMainLooper())
            val myRunnable: Runnable = ShowButtonRunnable(this, 6)
            handler.postDelayed(
                myRunnable,
                RemoteConfig.Companion.getInstance()!!.delaySeconds * 1000
            )
        }
        // A failing refresh is caught and printed, so the two flag updates below still run on
        // every resume.
        try {
            billingClientLifecycle.refresh(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        firstResume = false
        // skipPauseBackground is set to false on every resume, not only the first.
        CastApplication.Companion.getInstance().skipPauseBackground = false
    }
}
