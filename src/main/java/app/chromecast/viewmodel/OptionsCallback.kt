/*
 * Adapts a one-argument callback for the options upgrade screen. The action fixed at construction
 * decides what a call does: action 0 refreshes the shown prices, and any other action closes the
 * screen with RESULT_OK when the Boolean argument is true.
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.os.Build
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity

class OptionsCallback(
    private val activity: UpgradePremiumOptionsActivity,
    private val action: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        // The argument must be a Boolean. A null or any other type makes this cast throw, even for
        // action 0, which never reads the value.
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
                        activity.overridePendingTransition(R.anim.cast_opt_fade_in, R.anim.cast_opt_fade_out)
                    }
                }
            }
        }
        return Unit
    }
}
