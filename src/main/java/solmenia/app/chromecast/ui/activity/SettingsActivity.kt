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
import com.bumptech.glide.c_2
import com.google.android.ump.ConsentInformation
import app.binding.ButtonPanelBinding
import display.AnalyticsHolder
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import app.support3.PremiumStatus
import app.chromecast.cloud.SettingsViewModel

/**
 * Shows premium state, the version and whether privacy options are offered. These are refreshed on
 * creation and on each subscription status change.
 */
class SettingsActivity : BaseBannerAdActivity() {

    private val viewModel: SettingsViewModel by viewModels()

    private lateinit var binding: ButtonPanelBinding
    private lateinit var billingClientLifecycle: BillingManager
    private lateinit var consentManager: ConsentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window: Window = this.window
        val decorView: View = window.decorView
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = !c_2.t(this)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AnalyticsHolder.applyStatusBarColor(this, ContextCompat.getColor(this, 2131034963))
            AnalyticsHolder.applyNavigationBarColor(this, ContextCompat.getColor(this, 2131034963))
        }

        binding = DataBindingUtil.setContentView(this, R.layout.layout_button_panel)

        adContainer = binding.contentLayout

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        billingClientLifecycle = (application as CastApplication).billingManager
        with(binding) {
            // Must be assigned before refreshSettingsState(), which reads
            // consentManager.consentInfo.
            consentManager = ConsentManager.getInstance(this@SettingsActivity)
            refreshSettingsState()
        }
        // Fires on every change and once at start if a value is already set. The list itself is
        // ignored and state is read again from PremiumStatus.
        billingClientLifecycle.subscriptionStatus.observe(this) { subscriptionStatuses: List<Boolean>? ->
            refreshSettingsState()
        }

        binding.playButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.pauseButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.nextButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.previousButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.backButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.stopButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }

        binding.repeatButton.setOnClickListener {
            with(binding) {
                consentManager
            }
        }
    }

    override fun onResume() {
        super.onResume()

        loadAdaptiveBanner()
    }

    private fun refreshSettingsState() {
        // Throws if PremiumStatus.get() returns null.
        viewModel.premium.value = PremiumStatus.get()!!.isPremium()
        viewModel.version.value = "1.4.2"
        // True only for REQUIRED. NOT_REQUIRED and UNKNOWN both give false.
        viewModel.enabled.value = consentManager.consentInfo.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    companion object {
        const val initialIndex = 0
    }
}
