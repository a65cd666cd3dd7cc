/*
 * Runs the paywalls, restore and Settings under Robolectric while no billing service answers.
 * openSettings() clicks the settings menu item and builds SettingsActivity from the intent that
 * click started. open() first checks that an intent targets the expected screen and only then
 * builds that screen. The two assert helpers check the shared paywall behaviour: a refusal dialog
 * and toast, and a close button that appears only after the remote config's delay. AdRemoteConfig
 * and PremiumStatus are singletons the tests change, and the options test puts upgradeDesignType
 * back in a finally block.
 */
package solmenia.app.chromecast

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.support.AdRemoteConfig
import app.support.PremiumStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.SettingsActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity

/** The paywalls, restore and Settings, tried as a user who has not paid: no Play service answers billing here. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private fun openSettings(main: MainActivity): SettingsActivity {
        shadowOf(main).clickMenuItem(R.id.action_settings)
        // nextStartedActivity takes the intent off Robolectric's queue, so each call returns the
        // next activity started.
        val intent = shadowOf(main).nextStartedActivity
        // settle() runs the work queued on the main looper during setup.
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // Fails with both class names if the click started a different screen, rather than
        // building that intent as the wrong activity.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** With no billing service the paywall says so at once; its purchase button answers with a toast. */
    private fun assertRefusesToPurchase(message: Int, purchase: View, error: Int) {
        // The cast fails unless the latest dialog is an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // android.R.id.message is the AlertDialog's message view, compared here with the text of
        // the given resource.
        assertEquals(purchase.context.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        purchase.performClick()
        // The tap is checked by the latest toast's text, which must equal the given error string.
        assertEquals(purchase.context.getString(error), ShadowToast.getTextOfLatestToast())
    }

    /** Back does nothing; the close button shows after the remote config's delay and closes the paywall. */
    private fun assertClosesAfterItsDelay(paywall: Activity, close: View) {
        assertEquals(View.INVISIBLE, close.visibility)
        // The paywall must ignore Back until the close button has appeared.
        paywall.onBackPressed()
        assertFalse(paywall.isFinishing)
        // Settles for the configured delay in milliseconds; a delay of 3 s, for example, becomes
        // settle(3000).
        settle(AdRemoteConfig.getInstance()!!.closeButtonDelaySeconds * 1000)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun theStandardPaywallOpensFromAHomeTile() {
        val main = launch()
        view(home(main), R.id.btnGooglePhotos).performClick()
        val paywall = open(UpgradePremiumActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        // With no product details, the prices show the code's placeholder.
        assertEquals(main.getString(R.string.format_trial_year_billing, "..."), paywall.binding.fourthLabel.text.toString())
        // This paywall's refusal shows disable_in_app and answers a purchase tap with
        // cannot_purchase_now.
        assertRefusesToPurchase(R.string.disable_in_app, paywall.binding.firstOption, R.string.cannot_purchase_now)
        assertClosesAfterItsDelay(paywall, paywall.binding.backButton)
    }

    @Test
    fun theOptionsPaywallOpensFromSettingsWhenTheRemoteConfigPicksIt() {
        // Design type 1 makes the Settings upgrade row open the options paywall; the finally block
        // sets it back to 0 even when an assertion fails.
        AdRemoteConfig.getInstance()!!.upgradeDesignType = 1
        try {
            val settings = openSettings(launch())
            // repeat_button is the upgrade row's button in Settings.
            settings.findViewById<View>(R.id.repeat_button)!!.performClick()
            val paywall = open(UpgradePremiumOptionsActivity::class.java, shadowOf(settings).nextStartedActivity)
            // With no product details, the lifetime price shows the "..." placeholder.
            assertTrue(paywall.binding.textviewPriceLifetime.text.contains("..."))
            assertRefusesToPurchase(R.string.billing_error, paywall.binding.firstButton, R.string.cast_error)
            assertClosesAfterItsDelay(paywall, paywall.binding.backButton)
        } finally {
            AdRemoteConfig.getInstance()!!.upgradeDesignType = 0
        }
    }

    @Test
    fun restoreWithNoBillingServiceLeavesTheUserUnpaid() {
        val settings = openSettings(launch())
        // The restore's answer is handed on to pendingPurchase; each hand-on shows as one more call here.
        var answers = 0
        // observeForever keeps the counter attached without a lifecycle owner.
        CastApplication.instance.billingManager.pendingPurchase.observeForever { answers++ }
        settings.findViewById<View>(R.id.previous_button)!!.performClick()
        // The premium flag is read only after the second call.
        waitFor { answers == 2 }
        assertFalse(PremiumStatus.getInstance()!!.isPremium())
        // The button's parent is the upgrade row, which stays visible for an unpaid user.
        assertEquals(View.VISIBLE, (settings.findViewById<View>(R.id.repeat_button)!!.parent as View).visibility)
    }

    @Test
    fun aPremiumUserSeesNoUpgradeRowInSettings() {
        // Set before Settings is built, so the screen reads the premium flag while it sets up.
        PremiumStatus.getInstance()!!.setPremium(true)
        val settings = openSettings(launch())
        assertEquals(View.GONE, (settings.findViewById<View>(R.id.repeat_button)!!.parent as View).visibility)
    }

    @Test
    fun settingsSharesFeedsBackRatesAndShowsTheVersion() {
        val settings = openSettings(launch())
        val store = "https://play.google.com/store/apps/details?id=" + settings.packageName
        settings.findViewById<View>(R.id.stop_button)!!.performClick()
        // The share intent is wrapped in a chooser, and the chooser's EXTRA_INTENT carries the
        // text with the store link.
        val share = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))
        settings.findViewById<View>(R.id.play_button)!!.performClick()
        val mail = shadowOf(settings).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        settings.findViewById<View>(R.id.next_button)!!.performClick()
        // Rating opens the store through a market: URI for the app's own package.
        assertEquals("market://details?id=" + settings.packageName, shadowOf(settings).nextStartedActivity.dataString)
        // Consent does not ask for the privacy options here, so their row stays hidden.
        assertEquals(View.GONE, (settings.findViewById<View>(R.id.pause_button)!!.parent as View).visibility)
        // The version text is the last child of the container two levels above pause_button.
        val version = (settings.findViewById<View>(R.id.pause_button)!!.parent.parent as android.view.ViewGroup).let {
            it.getChildAt(it.childCount - 1) as TextView
        }
        assertEquals("Version: 1.4.2", version.text.toString())
        // back_button finishes Settings.
        settings.findViewById<View>(R.id.back_button)!!.performClick()
        assertTrue(settings.isFinishing)
    }
}
