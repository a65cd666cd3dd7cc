/*
 * Lists devices found by the shared discovery manager and connects to the one the user picks.
 * onCreate fills the adapter with the compatible devices known so far, registers this screen as a
 * discovery listener and posts two timers. Discovery callbacks then hand each add, update or
 * removal to DeviceListUpdater on the UI thread, and added devices are also logged to analytics.
 * connectDevice stores the choice in CastManager's shared state, connects to it, sets up
 * RokuClient when CastManager.isRokuTv() holds, and closes the screen with RESULT_OK. The screen
 * also closes on discovery failure or after 30 s.
 */
package solmenia.app.chromecast.ui.activity

import app.adapters.DeviceAdapter
import app.support.EventLogger.logEvent
import app.support.EventLogger.logSimpleEvent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.chromecast.viewmodel.BaseBannerAdActivity
import app.chromecast.viewmodel.DeviceListTask
import app.chromecast.viewmodel.DeviceListUpdater
import app.chromecast.viewmodel.LambdaDispatcher
import app.chromecast.viewmodel.ViewClickListener
import app.cast.CastManager
import app.support.isDarkMode
import com.connectsdk.core.Util
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import roku.RokuKey
import roku.sendKeyEvent
import app.binding.ActivityListDeviceBinding
import app.devices.DeviceUtils
import display.WindowColorHelper
import solmenia.app.chromecast.R
import solmenia.app.chromecast.network.roku.RokuService
import remote.RokuClient
import retrofit2.Retrofit
import app.chromecast.cloud.PlayerStateViewModel
import java.util.Locale
import java.util.regex.Pattern

class ListDeviceActivity : BaseBannerAdActivity(), DiscoveryManagerListener {

    lateinit var deviceAdapter: DeviceAdapter
    /**
     * Holds the flags the bound layout reads; onCreate sets playingFlag and onDeviceAdded reads
     * pausedFlag.
     */
    val viewModel: PlayerStateViewModel by viewModels()

    private lateinit var binding: ActivityListDeviceBinding
    /**
     * Compared with the lowercased service string, so it must stay lowercase itself.
     */
    val dialServiceName = "dial"

    /**
     * Called with the device the user picked. It replaces CastManager's shared device, attaches
     * CastManager's listener before connect() so early connection events reach it, and asks for
     * PIN-code pairing.
     */
    fun connectDevice(device: ConnectableDevice) {
        CastManager.device = device
        CastManager.device?.addListener(CastManager.deviceListener)
        CastManager.device?.setPairingType(DeviceService.PairingType.PIN_CODE)
        CastManager.device?.connect()

        // Session and media control belonged to the previous device, so they are cleared here.
        CastManager.launchSession = null
        CastManager.mediaControl = null

        if (CastManager.isRokuTv()) {
            CastManager.device?.ipAddress?.let {
                val rokuServiceUrl = "http://$it:8060"
                val rokuClient = RokuClient()
                val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl(rokuServiceUrl)
                    .build()
                rokuClient.service = retrofit.create(RokuService::class.java)
                RokuClient.instance = rokuClient
            }
            sendKeyEvent(RokuKey.HOME)
        }

        CastManager.connectWebSocket()

        // The result is set before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK)

        finish()
        // The deprecated transition call is used only below API 34, so newer versions get no
        // custom slide here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_to_left_enter, R.anim.slide_to_left_exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window: Window = this.window
        val decorView: View = window.decorView
        // Gives dark status bar icons in light mode and light icons in dark mode.
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = !isDarkMode()
        val sdk = Build.VERSION.SDK_INT
        val animated = intent.getBooleanExtra("animated", false)
        // Bar colors are set only on API 34 and up. With the "animated" extra true, the window
        // background is colored instead of the status bar, and the navigation bar is colored
        // either way.
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (animated) {
                WindowColorHelper.setWindowColor(this, ContextCompat.getColor(this, R.color.bg_color))
                WindowColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.bg_color))
            } else {
                WindowColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color))
                WindowColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.bg_color))
            }
        }

        binding = ActivityListDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Handed to the base class as the banner container before onResume calls
        // loadAdaptiveBanner.
        adContainer = binding.contentLayout

        // Drops Fire TV devices whose whole service string is "dial" in any case. "DIAL, Roku"
        // does not match and is kept. A null string counts as empty and is kept. The adapter
        // keeps this list, and DeviceListUpdater changes it as discovery reports devices.
        val devices = ArrayList(DiscoveryManager.getInstance().compatibleDevices.values
            .filter {
                (it.connectedServiceNames ?: "").lowercase(Locale.getDefault()) != dialServiceName
                        || !DeviceUtils.isFireTv(it)
            })

        // Set to true only when the starting list is empty.
        viewModel.playingFlag.value = devices.isEmpty()

        if (devices.isNotEmpty()) {
            val analyticMap = Bundle()
            // Logged once here with an empty bundle when devices were already known. Devices found
            // later are logged in onDeviceAdded with their manufacturer.
            logEvent("zz_device_found", analyticMap)
        }

        // Rows report clicks through LambdaDispatcher with this screen and index 0.
        deviceAdapter = DeviceAdapter(devices, LambdaDispatcher(this, 0))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = deviceAdapter

        binding.actionButton.setOnClickListener(ViewClickListener(this, 0))

        val discoveryManager = DiscoveryManager.getInstance()
        // From here on, discovery callbacks arrive until onDestroy removes this listener.
        discoveryManager.addListener(this)

        // With no device after 10 s, the list shows that the search is slow (DeviceListTask 0).
        // The screen closes on the main thread 30000 ms (30 s) after creation, whether or not a
        // device was chosen.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(DeviceListTask(this, 0), 10000)
        handler.postDelayed({
            finish()
        }, 30000)
    }

    /**
     * The list change is posted to the UI thread as kind 2, while the analytics below run on the
     * calling thread.
     */
    override fun onDeviceAdded(manager: DiscoveryManager, device: ConnectableDevice) {
        // Read before the list update, which clears pausedFlag once a device is listed. Throws if
        // pausedFlag has no value yet.
        val paused = viewModel.pausedFlag.value!!
        Util.runOnUI(DeviceListUpdater(this, device, 2))
        val analyticMap = Bundle()
        // Spaces in the manufacturer become underscores, then every character outside A-Z, a-z,
        // 0-9 and _ is removed, so "Big Screen, Inc." gives "Big_Screen_Inc". A null manufacturer
        // gives an empty string.
        val regex = Pattern.compile("[^A-Za-z0-9_]")
        analyticMap.putString("manufacturer",
            regex.matcher((DeviceUtils.getManufacturers(device) ?: "").replace(" ", "_")).replaceAll(""))
        logEvent("zz_device_found", analyticMap)
        if (paused) {
            logSimpleEvent("zz_device_found_too_slow")
        }
        // The checks run in this order and the first match wins, so a device that passes several
        // is logged only under the earliest. Each added device yields two or three events in all,
        // counting zz_device_found above.
        if (DeviceUtils.isRokuDevice(device)) {
            logEvent("zz_device_found_roku", analyticMap)
        } else if (DeviceUtils.isLgDevice(device)) {
            logEvent("zz_device_found_lg", analyticMap)
        } else if (DeviceUtils.isSamsungDevice(device)) {
            logEvent("zz_device_found_samsung", analyticMap)
        } else if (DeviceUtils.isFireTv(device)) {
            logEvent("zz_device_found_firetv", analyticMap)
        } else if (DeviceUtils.isSonyDevice(device)) {
            logEvent("zz_device_found_sony", analyticMap)
        } else if (DeviceUtils.isVizioDevice(device)) {
            logEvent("zz_device_found_vizio", analyticMap)
        } else if (DeviceUtils.isAndroidTv(device)) {
            logEvent("zz_device_found_androidtv", analyticMap)
        } else {
            logEvent("zz_device_found_other_tv", analyticMap)
        }
    }

    /**
     * Updates and removals go to the same updater on the UI thread, as kinds 0 and 1, with no
     * analytics.
     */
    override fun onDeviceUpdated(manager: DiscoveryManager, device: ConnectableDevice) {
        Util.runOnUI(DeviceListUpdater(this, device, 0))
    }

    override fun onDeviceRemoved(manager: DiscoveryManager, device: ConnectableDevice) {
        Util.runOnUI(DeviceListUpdater(this, device, 1))
    }

    /**
     * Any discovery failure closes the screen without setting a result, and finish() is posted to
     * the UI thread.
     */
    override fun onDiscoveryFailed(manager: DiscoveryManager, error: ServiceCommandError) {
        Util.runOnUI {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // A banner is requested on every resume, not only the first.
        loadAdaptiveBanner()
    }

    override fun onDestroy() {
        // The discovery manager outlives this screen, so it lets go of it here.
        DiscoveryManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    companion object {
        const val initialIndex = 0
    }
}
