package solmenia.app.chromecast.ui.activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import app.ads.ConsentManager
import app.ads.InterstitialAdManager
import app.binding.ActivityMainBinding
import app.cast.CastManager
import app.chromecast.cloud.CastViewModel
import app.chromecast.viewmodel.MainActivityResultCallback
import app.chromecast.viewmodel.BaseBannerAdActivity
import app.chromecast.viewmodel.LifecycleCollectJob
import app.chromecast.viewmodel.MainActivityDismissAction
import app.chromecast.viewmodel.MainActivityPairingHandler
import app.support.AdRemoteConfig
import app.support.PremiumStatus
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import dispatch.TaskRunnable
import host.ActivityHost
import kotlinx.coroutines.launch
import media.MediaKind
import model.MirrorMode
import model.PlaybackSource
import notification.IntentAction
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.M3UItem
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.services.AppService
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment

/**
 * The app's one window: toolbar with the cast and settings items, the navigation host that starts
 * on Home, and the banner. It connects the screens to casting, mirroring and the upgrade screens.
 */
class MainActivity : BaseBannerAdActivity(), ActivityHost {
    lateinit var binding: ActivityMainBinding
    val viewModel: CastViewModel by viewModels()
    lateinit var googleMobileAdsConsentManager: ConsentManager
    private lateinit var appBarConfiguration: AppBarConfiguration

    var castMenuItem: MenuItem? = null
    /** Asks the user to accept the connection on the TV (first-screen pairing). */
    var notConnectedDialog: AlertDialog? = null
    /** Asks for the PIN that the TV shows. */
    var inputDialog: AlertDialog? = null
    var mirrorDialog: Dialog? = null
    var permissionRequested = false
    var resumed = false
    var isScreenMirroring = false
    private var adsInitialized = false

    /** The cast waiting for a TV: played once one is picked from the device list. */
    private var pendingIndex = -1

    private lateinit var deviceListLauncher: ActivityResultLauncher<Intent>
    private lateinit var upgradeLauncher: ActivityResultLauncher<Intent>
    lateinit var projectionLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setSupportActionBar(binding.toolbar)
        appBarConfiguration = AppBarConfiguration(getNavController().graph)
        setupActionBarWithNavController(getNavController(), appBarConfiguration)
        adContainer = binding.contentLayout

        deviceListLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, 0)
        )
        upgradeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, 1)
        )
        projectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, 2)
        )

        CastManager.pairingCallback = MainActivityPairingHandler(this, 0)
        CastManager.readyCallback = MainActivityDismissAction(this, 2)
        // CastViewModel's init points the disconnect callback at its loading flag, so the view
        // model is made first and the screens' update replaces it.
        viewModel.loading.value = false
        CastManager.disconnectCallback = MainActivityPairingHandler(this, 1)
        createPairingDialogs()

        lifecycleScope.launch { LifecycleCollectJob.run(this@MainActivity) }

        googleMobileAdsConsentManager = ConsentManager.getInstance(applicationContext)
        googleMobileAdsConsentManager.consentInfo.requestConsentInfoUpdate(
            this, ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    MainActivityResultCallback(this, 0).logAdsRequestStatus()
                }
            },
            { MainActivityResultCallback(this, 0).logAdsRequestStatus() }
        )
    }

    private fun createPairingDialogs() {
        notConnectedDialog = AlertDialog.Builder(this)
            .setTitle(R.string.pairing_title)
            .setMessage(R.string.pairing_accept_on_tv)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        val pinInput = EditText(this)
        pinInput.inputType = InputType.TYPE_CLASS_NUMBER
        inputDialog = AlertDialog.Builder(this)
            .setTitle(R.string.pairing_title)
            .setMessage(R.string.pairing_enter_pin)
            .setView(pinInput)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                CastManager.device?.sendPairingKey(pinInput.text.toString())
                pinInput.text = null
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        TaskRunnable(1, this, CastManager.isConnected()).run()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        castMenuItem = menu.findItem(R.id.action_cast)
        TaskRunnable(1, this, CastManager.isConnected()).run()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_cast -> {
                if (CastManager.isConnected()) confirmDisconnect() else openDeviceList(false, false)
                return true
            }
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean =
        getNavController().navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    /** In Google Drive, Back goes up one folder; at Drive's root, and elsewhere, it leaves the screen. */
    override fun onBackPressed() {
        val shown = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
            ?.childFragmentManager?.primaryNavigationFragment
        if (shown is GoogleDriveFragment && shown.navigateUp()) return
        super.onBackPressed()
    }

    private fun confirmDisconnect() {
        val device = CastManager.device ?: return
        AlertDialog.Builder(this)
            .setTitle(device.friendlyName ?: device.modelName)
            .setMessage(R.string.disconnect_message)
            .setPositiveButton(R.string.disconnect) { _, _ ->
                device.disconnect()
                MainActivityDismissAction(this, 0).invoke()
                TaskRunnable(1, this, false).run()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun getNavController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    /** Opens the TV list; with animated it slides in over the current screen. */
    fun openDeviceList(animated: Boolean, fromCast: Boolean) {
        if (!fromCast) pendingIndex = -1
        deviceListLauncher.launch(Intent(this, ListDeviceActivity::class.java).putExtra("animated", animated))
    }

    /** Called once a TV is ready: plays the cast that was waiting for it. */
    fun playPending() {
        val index = pendingIndex
        pendingIndex = -1
        if (index >= 0 && index < playlist.size && CastManager.isConnected()) playMediaAt(playlist, index)
    }

    /** Opens a cross-promoted app when installed, else its store page. */
    fun launchApp(packageName: String, name: String) {
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            startActivity(launch)
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .putExtra(Intent.EXTRA_TITLE, name)
            )
        }
    }

    /** Opens the paywall the remote config picks, for a feature the user tried. */
    fun openUpgradeScreen(fromFeature: Boolean, source: PlaybackSource, fromSettings: Boolean) {
        val screen = if (AdRemoteConfig.getInstance()!!.upgradeDesignType == 1L) {
            UpgradePremiumOptionsActivity::class.java
        } else {
            UpgradePremiumActivity::class.java
        }
        upgradeLauncher.launch(
            Intent(this, screen)
                .putExtra("from_feature", fromFeature)
                .putExtra("source", source.name)
                .putExtra("from_settings", fromSettings)
        )
    }

    override fun showUpgradeIfNeeded() {
        if (!PremiumStatus.getInstance()!!.isPremium()) openUpgradeScreen(true, PlaybackSource.MIRROR, false)
    }

    /** The tabs of a media screen changed: counts towards the next interstitial. */
    fun onPageChanged() {
        InterstitialAdManager.instance?.showWithFrequencyCap(this)
    }

    /**
     * Starts mirroring the way the mirror screen chose: Miracast through the phone's cast
     * settings, the others through AppService, which asks for the screen capture; stops it while
     * it runs.
     */
    fun startMirroring() {
        if (CastManager.mirrorMode == MirrorMode.MIRACAST) {
            try {
                startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                showError(R.string.mirror_error_title, R.string.miracast_not_supported)
            }
            return
        }
        // While the screen is mirrored the button reads Stop, and stops it.
        if (AppService.running) {
            IntentAction.StopStream.sendToAppService(this)
            return
        }
        isScreenMirroring = true
        val intent = Intent(this, AppService::class.java).setAction(AppService.ACTION_START_STREAM)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent) else startService(intent)
    }

    fun showError(titleRes: Int, messageRes: Int) = showMessageDialog(titleRes, messageRes)

    fun showMessageDialog(titleRes: Int, messageRes: Int) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Starts loading ads once consent allows it. */
    fun initializeAds() {
        if (adsInitialized) return
        adsInitialized = true
        InterstitialAdManager.instance?.loadInterstitial()
        CastApplication.instance.appOpenAdManager.loadAd()
        loadAdaptiveBanner()
    }

    // The tapped song, photo or video is played by onSelectMediaSource, which the screens call next
    // with its list.
    override fun onSelectSong(id: Long?) {}

    override fun onSelectMedia(id: Long?, isPhoto: Boolean, pos: Int) {}

    override fun onSelectMediaSource(items: List<Any?>, pos: Int) {
        val mediaItems = ArrayList(items.filterIsInstance<MediaItem>())
        val item = items.getOrNull(pos) as? MediaItem ?: return
        playMediaAt(mediaItems, mediaItems.indexOf(item))
    }

    /**
     * Casts items[index]: photos open the slideshow, the rest play on the TV under the remote
     * control. Without a TV, the device list opens first and the cast waits for it.
     */
    override fun playMediaAt(items: ArrayList<MediaItem>, index: Int) {
        playlist = items
        if (!CastManager.isConnected()) {
            pendingIndex = index
            openDeviceList(true, true)
            return
        }
        val item = items[index]
        if (item.itemType == MediaKind.IMAGE) {
            startActivity(Intent(this, SlidePhotoActivity::class.java).putExtra("position", index))
        } else {
            CastManager.castMedia(item)
            getNavController().navigate(R.id.castControlFragment)
        }
    }

    override fun previewImage(url: String) {
        playMediaAt(arrayListOf(MediaItem(url, url, url, MediaKind.IMAGE)), 0)
    }

    override fun castIPTVChannel(channel: M3UItem) {
        if (!PremiumStatus.getInstance()!!.isPremium()) {
            showUpgradeIfNeeded()
            return
        }
        playMediaAt(arrayListOf(MediaItem(channel.title, channel.url, channel.logoUrl ?: "", MediaKind.VIDEO)), 0)
    }

    companion object {
        /** The list being cast; the slideshow and the remote control read it. */
        var playlist = ArrayList<MediaItem>()
    }
}
