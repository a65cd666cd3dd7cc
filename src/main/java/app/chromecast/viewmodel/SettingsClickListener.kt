/*
 * Handles clicks on SettingsActivity's controls, with action choosing what happens. The choices
 * are: close the screen, open a premium upgrade screen, hand a purchase error to the billing
 * lifecycle, share the app, compose a support email, open the store listing, or show the privacy
 * options form. Every branch reads what it needs from the activity at click time.
 */
package app.chromecast.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.support.AdRemoteConfig
import com.google.android.ump.UserMessagingPlatform
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.SettingsActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity
import java.util.Locale

class SettingsClickListener(
    val activity: SettingsActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
        // On API levels below 34 the close animation is set with overridePendingTransition right
        // after finish. Newer levels skip that call.
        0 -> {
                activity.finish()
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.screen_stay, R.anim.screen_close_exit)
                }
            }

        1 -> {
                // The remote config instance must exist here, or the !! throws. upgradeDesignType
                // 1 opens UpgradePremiumOptionsActivity. Any other value, such as 0 or 2, opens
                // UpgradePremiumActivity.
                val config = AdRemoteConfig.getInstance()!!
                activity.startActivity(
                    if (config.upgradeDesignType == 1L) Intent(
                        activity,
                        UpgradePremiumOptionsActivity::class.java
                    ) else Intent(activity, UpgradePremiumActivity::class.java)
                )
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_stay)
                }
            }

        2 -> activity.billingClientLifecycle.handlePurchaseError(true)
        
        3 -> {
                // The share text takes the app model string as %1$s and a store link built from the
                // package model as %2$s.
                activity.packageName.let { packageName ->
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            String.format(
                                "The best %1\$s app!\n\nDownload at: %2\$s",
                                activity.resources.getString(R.string.app_name),
                                "https://play.google.com/store/apps/details?id=$packageName"
                            )
                        )
                        type = "text/plain"
                    }
                    // The chooser lets the user pick the target app on each share.
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to..."))
                }
            }

        4 -> {
                // Builds a mailto email filled in with the feedback address, the support subject
                // and a summary of the device.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    setData(Uri.parse("mailto:"))
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.resources.getString(R.string.feedback_email)))
                    putExtra(Intent.EXTRA_SUBJECT, activity.resources.getString(R.string.support_mail_subject))
                    // From API 24 the country comes from the first configured locale, with England
                    // when the list is empty. Older levels read the single locale field.
                    val country: String? = if (Build.VERSION.SDK_INT >= 24) {
                        if (activity.resources.configuration.locales.isEmpty) "England" else activity.resources.configuration.locales.get(
                            0
                        ).displayCountry
                    } else {
                        activity.resources.configuration.locale.displayCountry
                    }
                    val resources = activity.resources
                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL
                    val locale = Locale.getDefault()
                    // Checks, ignoring case, whether the model already contains the manufacturer,
                    // so the name is not written twice. With manufacturer "maker" and model "m1"
                    // the result is "Maker m1". With model "maker m1" only the model is used,
                    // again giving "Maker m1".
                    val modelNamesMaker = model.lowercase(locale).contains(manufacturer.lowercase(
                        Locale.getDefault()
                    ))
                    val stringResId = R.string.app_support_body
                    val androidVersion = Build.VERSION.RELEASE
                    putExtra(
                        Intent.EXTRA_TEXT,
                        resources.getString(
                            stringResId,
                            if (!modelNamesMaker) manufacturer.replaceFirstChar { it.uppercase() } + " " + model else model.replaceFirstChar {
                                it.uppercase()
                            },
                            androidVersion,
                            country,
                            "1.4.2"
                        )
                    )
                }
                // If starting the chooser throws ActivityNotFoundException, a short toast is shown
                // instead.
                try {
                    activity.startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show()
                }
            }

        5 -> {
                // Tries the market scheme first. If that launch throws any Exception, it tries
                // again with the web listing URL for the same package.
                activity.packageName.let { packageName ->
                        try {
                            val sendIntent = Intent(Intent.ACTION_VIEW)
                            sendIntent.setData(Uri.parse("market://details?id=$packageName"))
                            activity.startActivity(sendIntent)
                        } catch (activityNotFoundException: Exception) {
                            val sendIntent = Intent(Intent.ACTION_VIEW)
                            sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                            activity.startActivity(sendIntent)
                        }
                    }
            }

        else -> {
                // Fails like the window when the consent manager has not been initialized yet
                activity.consentManager
                // The form callback ignores formError, and the tap is logged below whether or not
                // the form appears.
                UserMessagingPlatform.showPrivacyOptionsForm(
                    this.activity
                ) { formError ->
                }
                // Records the privacy settings tap as an analytics event with an empty bundle.
                val bundle = Bundle()
                val eventName = "zz_tap_privacy_settings_ads"
                val application = CastApplication.instance
                application.firebaseAnalytics.logEvent(eventName, bundle)
            }
        }
    }
}
