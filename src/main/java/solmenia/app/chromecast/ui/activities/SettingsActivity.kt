/*
 * Shows the settings screen by inflating a data-bound layout and giving it a SettingsViewModel, so
 * the views follow that model's LiveData. The model is filled with the stored premium flag and a
 * fixed version string. The screen watches the shared billing client's purchase state and calls
 * updateDataGui when a purchase is reported true, and again on every resume. Six rows each start a
 * media activity for one media type.
 */
package solmenia.app.chromecast.ui.activities

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import chromecast.tv.streaming.screen.share.R
import chromecast.tv.streaming.screen.share.databinding.ActivitySettingsBinding
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.PreferenceHelper
import viewmodels.SettingsViewModel

class SettingsActivity : BaseActivity()  {

    //view model
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(SettingsViewModel::class.java)
    }
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var billingClientLifecycle: BillingClientLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Light status bar icons are only honoured from API 23, so older devices get a plain black
        // bar instead.
        if (Build.VERSION.SDK_INT < 23) {
            window.statusBarColor = Color.BLACK
        }
        // Masking uiMode keeps only the night bits, so under a night theme the result equals
        // UI_MODE_NIGHT_YES and light icons are switched off.
        val isNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Light status bar icons are only wanted outside of night mode
        WindowInsetsControllerCompat(
            window, window.decorView
        ).isAppearanceLightStatusBars = !isNightMode

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        // Hands the inflated toolbar to the field inherited from BaseActivity.
        toolbar = binding.toolbar
        // Attaches the viewModel to the binding, so that the layout can observe LiveData
        binding.viewModel = viewModel

        // Allows Data Binding to Observe LiveData with the lifecycle of this Activity
        binding.lifecycleOwner = this
        // The billing client comes from the application object, so this screen shares purchase
        // state with other screens; the application must be a CastApplication or this cast throws.
        billingClientLifecycle = (application as CastApplication).getBillingClientLifecycle()
        bindSettings()
        // Only a true value triggers a refresh; a false emission leaves the screen unchanged.
        billingClientLifecycle.isPurchased.observe(this, Observer {
            if (it) updateDataGui()
        })
        // Each row passes its own media type constant and this activity to
        // GuiUtils.startMediaActivity.
        binding.layoutImage.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_IMAGE,this)
        }
        binding.layoutVideo.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_VIDEO,this)
        }
        binding.layoutMusic.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_MUSIC,this)
        }
        binding.layoutWeb.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_WEB,this)
        }
        binding.layoutDocument.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_DOCUMENT,this)
        }
        binding.layoutYoutube.setOnClickListener {
            GuiUtils.startMediaActivity(MEDIA_TYPE_YOUTUBE,this)
        }
    }

    private fun bindSettings() {
        // The `!!` requires PreferenceHelper to already hold an instance; if it is null, opening
        // this screen throws a NullPointerException.
        viewModel.isPremium.value = PreferenceHelper.getInstance()!!.isPremium()
        viewModel.versionName.value = "1.3.0"
    }

    /**
     * The refresh runs on every return to the foreground, not only after a purchase.
     */
    override fun onResume() {
        super.onResume()
        updateDataGui()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
