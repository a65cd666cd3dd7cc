/*
 * Handles taps on the options upgrade screen, and the action fixed for each listener decides what
 * a tap does. Action 0 closes the screen with RESULT_OK. Actions 1 to 3 restyle the three plan
 * rows, log a Firebase selection event and store a product id in activity.selectedSku. Any other
 * action acts as the purchase button: it logs events for the stored id, then looks that id up in
 * the billing product details cache and either launches the purchase flow or reports an error. The
 * selection cases and the purchase case share state only through selectedSku, so a purchase tap
 * uses whatever id the last selection, or the activity itself, left there.
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.billing.BillingManager
import androidx.core.content.ContextCompat
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity
import app.support.EventLogger

class OptionsClickListener(
    private val activity: UpgradePremiumOptionsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // OptionsCallback sets this same RESULT_OK after a confirmed purchase, so the
                // result code alone does not tell a plain close from a purchase.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                // The fade override is applied only below API level 34. It comes after finish() so
                // that it affects this exit transition.
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.cast_opt_fade_in, R.anim.cast_opt_fade_out)
                }
            }
            // Cases 1 to 3 must each restyle all three rows, because the previous selection is
            // unknown. The chosen row gets drawable upgrade_selected, image ic_option_selected and the
            // widget_bg_dark tint and text. The other two get upgrade_unselected, ic_option and
            // opt_text_dark. Case 1 styles eighthLayout and the third views, case 2 fifthLayout
            // and the second views, case 3 fourthLayout and the first views.
            1 -> {
                // Update UI for selected plan
                val binding = activity.binding

                // set background
                binding.eighthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_selected)
                binding.fifthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)
                binding.fourthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)

                // set toggles
                binding.thirdImage.setImageResource(R.mipmap.ic_option_selected)
                binding.secondImage.setImageResource(R.mipmap.ic_option)
                binding.firstImage.setImageResource(R.mipmap.ic_option)

                // SRC_IN keeps the icon's alpha and replaces its colour with the tint. Each icon
                // therefore shows widget_bg_dark when selected and opt_text_dark otherwise.
                binding.thirdImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.widget_bg_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.firstImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.secondImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )

                // set text colors
                binding.textviewPriceTrial.setTextColor(ContextCompat.getColor(activity, R.color.widget_bg_dark))
                binding.textviewPriceNonTrial.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))
                binding.textviewPriceLifetime.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))

                // set cta
                val sku = activity.defaultSku
                // Only the trial row gets the start_for_free label. Cases 2 and 3 both switch the
                // button back to cast_opt_continue.
                binding.firstButton.text = activity.getString(R.string.start_for_free)
                // The event depends only on the sku text. For example, a defaultSku of
                // "sub.yearly.trial2" logs the yearly trial event, and any sku without "yearly"
                // logs the weekly trial event. The event is logged before the fallback below, so
                // it describes the requested id even if selectedSku ends up as "sub.yearly.trial".
                if (sku.contains("yearly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_select_yearly_trial"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_tap_select_weekly_trial"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
                // The purchase branch reads selectedSku. An id missing from subscriptionProductIds
                // is replaced with "sub.yearly.trial", so a defaultSku of "sub.weekly.trial"
                // survives only if that list contains it.
                activity.selectedSku = if (BillingManager.Companion.subscriptionProductIds.contains(sku)) {
                    sku
                } else {
                    "sub.yearly.trial"
                }
            }

            2 -> {
                val binding = activity.binding

                val sku = activity.nonTrialSku

                // set background
                binding.eighthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)
                binding.fifthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_selected)
                binding.fourthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)

                // set toggles
                binding.thirdImage.setImageResource(R.mipmap.ic_option)
                binding.secondImage.setImageResource(R.mipmap.ic_option_selected)
                binding.firstImage.setImageResource(R.mipmap.ic_option)

                binding.thirdImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.secondImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.widget_bg_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.firstImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )

                // set text colors
                binding.textviewPriceTrial.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))
                binding.textviewPriceNonTrial.setTextColor(ContextCompat.getColor(activity, R.color.widget_bg_dark))
                binding.textviewPriceLifetime.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))

                // set cta
                binding.firstButton.text = activity.getString(R.string.cast_opt_continue)

                // "weekly" is tested before "monthly", and every other sku, such as "sub.yearly",
                // logs the yearly selection event.
                if (sku.contains("weekly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_select_weekly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else if (sku.contains("monthly")) {
                    val bundle = Bundle()
                    val eventName = "zz_tap_select_monthly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    val bundle = Bundle()
                    val eventName = "zz_tap_select_yearly"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
                // As in case 1, an id outside subscriptionProductIds is replaced, here with
                // "sub.monthly". The event above still reflects the original nonTrialSku.
                activity.selectedSku = if (BillingManager.Companion.subscriptionProductIds.contains(sku)) {
                    sku
                } else {
                    "sub.monthly"
                }
            }

            3 -> {

                val binding = activity.binding

                // set background
                binding.eighthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)
                binding.fifthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_unselected)
                binding.fourthLayout.background = ContextCompat.getDrawable(activity, R.drawable.upgrade_selected)

                // set toggles
                binding.thirdImage.setImageResource(R.mipmap.ic_option)
                binding.secondImage.setImageResource(R.mipmap.ic_option)
                binding.firstImage.setImageResource(R.mipmap.ic_option_selected)

                binding.thirdImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.secondImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.opt_text_dark),
                    PorterDuff.Mode.SRC_IN
                )
                binding.firstImage.setColorFilter(
                    ContextCompat.getColor(activity, R.color.widget_bg_dark),
                    PorterDuff.Mode.SRC_IN
                )

                // set text colors
                binding.textviewPriceTrial.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))
                binding.textviewPriceNonTrial.setTextColor(ContextCompat.getColor(activity, R.color.opt_text_dark))
                binding.textviewPriceLifetime.setTextColor(ContextCompat.getColor(activity, R.color.widget_bg_dark))

                // set cta
                binding.firstButton.text = activity.getString(R.string.cast_opt_continue)

                val bundle = Bundle()
                val eventName = "zz_tap_select_onetime"
                CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                // The lifetime row stores the fixed id "onetime" and skips the
                // subscriptionProductIds check used in cases 1 and 2.
                activity.selectedSku = "onetime"
            }

            else -> {
                // log analytics
                EventLogger.logSimpleEvent("zz_tap_continue_iap")
                // This when only logs an event and never changes the flow. The numbered variants
                // (monthly1 to monthly3, yearly.trial1 to yearly.trial3) share the event of their
                // base plan. An id not listed logs nothing here but still goes on to the billing
                // lookup below.
                when (activity.selectedSku) {
                    "sub.yearly.trial" -> {
                        EventLogger.logSimpleEvent("zz_tap_start_yearly_trial")
                    }

                    "sub.weekly" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_weekly")
                    }

                    "sub.monthly" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_monthly")
                    }

                    "sub.weekly.trial" -> {
                        EventLogger.logSimpleEvent("zz_tap_start_weekly_trial")
                    }

                    "sub.monthly1" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_monthly")
                    }

                    "sub.monthly2" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_monthly")
                    }

                    "sub.monthly3" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_monthly")
                    }

                    "sub.yearly" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_yearly")
                    }

                    "onetime" -> {
                        EventLogger.logSimpleEvent("zz_tap_upgrade_onetime")
                    }

                    "sub.yearly.trial1" -> {
                        EventLogger.logSimpleEvent("zz_tap_start_yearly_trial")
                    }

                    "sub.yearly.trial2" -> {
                        EventLogger.logSimpleEvent("zz_tap_start_yearly_trial")
                    }

                    "sub.yearly.trial3" -> {
                        EventLogger.logSimpleEvent("zz_tap_start_yearly_trial")
                    }

                    else -> Unit
                }
                // check billing
                val sku = activity.selectedSku
                // The purchase flow starts only if productDetailsCache has an entry for
                // selectedSku. If there is none, the code logs zz_billing_skudetails_error and
                // shows the cast_error toast, and nothing is bought.
                activity.billingClientLifecycle.productDetailsCache[sku]?.let { skuDetails ->
                    activity.billingClientLifecycle.launchPurchaseFlow(activity, skuDetails)
                    // This event is logged after launchPurchaseFlow returns, so it records that
                    // the flow was started, not that a purchase completed.
                    val bundle = Bundle()
                    val eventName = "zz_launch_billing_called"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } ?: run {
                    val bundle = Bundle()
                    val eventName = "zz_billing_skudetails_error"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                    Toast.makeText(
                        activity.applicationContext, activity.getString(R.string.cast_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
