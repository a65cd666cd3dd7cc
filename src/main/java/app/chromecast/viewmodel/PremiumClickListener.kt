/*
 * Handles taps on the premium upgrade screen, and the action fixed for each listener picks the
 * plan. Action 0 closes the screen with RESULT_OK. Action 1 buys yearlySku and action 2 buys
 * shortTermSku, each first logging a Firebase event chosen from the sku text. Any other action
 * buys "onetime".
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import app.billing.BillingManager
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity

class PremiumClickListener(
    private val activity: UpgradePremiumActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(
                        R.anim.cast_opt_fade_in,
                        R.anim.cast_opt_fade_out
                    )
                }
            }

            1 -> {
                val sku = activity.yearlySku
                // The choice rests on a substring: any sku containing "yearly" logs the yearly
                // trial event, and every other sku logs the weekly trial event.
                if (sku.contains("yearly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_start_yearly_trial"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_tap_start_weekly_trial"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
                // An id outside subscriptionProductIds is swapped for "sub.yearly.trial". The
                // event above still names the requested sku.
                if (BillingManager.Companion.subscriptionProductIds.contains(sku)) {
                    activity.launchBilling(sku)
                } else {
                    activity.launchBilling("sub.yearly.trial")
                }
            }

            2 -> {
                val sku = activity.shortTermSku
                // "weekly" is tested before "monthly", and any other sku logs the yearly upgrade
                // event. An id not in subscriptionProductIds falls back to "sub.weekly".
                if (sku.contains("weekly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_upgrade_weekly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else if (sku.contains("monthly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_upgrade_monthly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_tap_upgrade_yearly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
                if (BillingManager.Companion.subscriptionProductIds.contains(sku)) {
                    activity.launchBilling(sku)
                } else {
                    activity.launchBilling("sub.weekly")
                }
            }

            else -> {
                // Every action other than 0, 1 and 2 launches "onetime" directly, with no
                // subscriptionProductIds check.
                val bundle = Bundle()
                val eventName = "zz_tap_upgrade_onetime"
                CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                activity.launchBilling("onetime")
            }
        }

    }

}
