/*
 * Adapts a one-argument callback for the premium upgrade screen. Action 0 refreshes the prices
 * from the billing product details cache, and any other action closes the screen with RESULT_OK
 * only when the Boolean argument is true.
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.os.Build
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity

class PurchaseCallback(
    private val activity: UpgradePremiumActivity,
    private val action: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        // The cast throws for null or a non-Boolean argument, even for action 0.
        val isPurchased = p1 as Boolean
        when (action) {
            0 -> {
                val productDetails = activity.billingClientLifecycle.productDetailsCache
                activity.updatePrices(productDetails)
            }

            else -> {
                if (isPurchased) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                    if (Build.VERSION.SDK_INT < 34) {
                        activity.overridePendingTransition(
                            R.anim.cast_opt_fade_in,
                            R.anim.cast_opt_fade_out
                        )
                    }
                }
            }

        }
        // Every call returns Unit, so callers get no result from it.
        return Unit
    }
}
