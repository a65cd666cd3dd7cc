/*
 * Shows the settings screen and keeps its view model in step with premium status, app version and
 * whether privacy options must be offered. onCreate sets the bar colors, binds the layout, and
 * takes the billing manager from the application and the consent manager. It then fills the state
 * once, and again whenever the billing manager's subscriptionSupported value changes. Each button
 * gets a SettingsClickListener that carries this screen and an index from 0 to 6.
 */
package solmenia.app.chromecast.ui.activity

import app.ads.ConsentManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import app.chromecast.viewmodel.BaseBannerAdActivity
import app.billing.BillingManager
import app.support.isDarkMode
import com.google.android.ump.ConsentInformation
import app.binding.ActivitySettingsBinding
import display.WindowColorHelper
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import app.support.PremiumStatus
import app.chromecast.cloud.SettingsViewModel
import app.chromecast.viewmodel.SettingsClickListener

class SettingsActivity : BaseBannerAdActivity() {

    private val viewModel: SettingsViewModel by viewModels()

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Taken from the application in onCreate, so this screen uses the application's billing
     * manager.
     */
    lateinit var billingClientLifecycle: BillingManager
    /**
     * Must be set before refreshSettingsState runs, since that method reads its consent info.
     */
    lateinit var consentManager: ConsentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window: Window = this.window
        val decorView: View = window.decorView
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = !isDarkMode()
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color))
            WindowColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.bg_color))
        }

        // DataBindingUtil sets the content view and returns the binding in one step.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)

        adContainer = binding.contentLayout

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        billingClientLifecycle = (application as CastApplication).billingManager
        // consentManager is assigned before the first refresh. The reverse order would throw,
        // because the lateinit field would still be unset.
        with(binding) {
            consentManager = ConsentManager.getInstance(this@SettingsActivity)
            refreshSettingsState()
        }
        // Fires on every change and once at start if a value is already set. The value itself is
        // ignored and state is read again from PremiumStatus.
        billingClientLifecycle.subscriptionSupported.observe(this) { subscriptionStatus: Boolean? ->
            refreshSettingsState()
        }

        // All seven buttons share one listener type, and the index picks the action, with each
        // value from 0 to 6 used once.
        binding.playButton.setOnClickListener(SettingsClickListener(this, 4))

        binding.pauseButton.setOnClickListener(SettingsClickListener(this, 6))

        binding.nextButton.setOnClickListener(SettingsClickListener(this, 5))

        binding.previousButton.setOnClickListener(SettingsClickListener(this, 2))

        binding.backButton.setOnClickListener(SettingsClickListener(this, 0))

        binding.stopButton.setOnClickListener(SettingsClickListener(this, 3))

        binding.repeatButton.setOnClickListener(SettingsClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        loadAdaptiveBanner()
    }

    fun refreshSettingsState() {
        // Throws if PremiumStatus.getInstance() returns null.
        viewModel.premium.value = PremiumStatus.getInstance()!!.isPremium()
        // A fixed string, not read from the package info.
        viewModel.version.value = "1.4.2"
        // True only for REQUIRED; NOT_REQUIRED and UNKNOWN both give false.
        viewModel.enabled.value = consentManager.consentInfo.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    companion object {
        const val initialIndex = 0
    }
}
