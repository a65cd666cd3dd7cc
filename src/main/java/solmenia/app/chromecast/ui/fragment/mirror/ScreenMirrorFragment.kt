/*
 * Drives the screen-mirroring screen. It lets the user pick direct, web or Miracast mode, shows
 * the matching guide text, and gates the mirror button behind a premium check, notification
 * permission and, where CastManager.isRokuTv() holds in direct mode, a channel install.
 * onViewCreated and refreshUi read shared state from CastManager and AppService.running, and
 * updateButtons shows whether the service is running. An EventBus subscription, live from onStart
 * to onStop, re-runs refreshUi on each ActivityEvent. The companion sends a code with this
 * device's local address over the shared MirrorSocket client, and logs analytics events based on
 * the connected device's services.
 */
package solmenia.app.chromecast.ui.fragment.mirror

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import callback.ActivityEvent
import host.ActivityHost
import app.cast.CastManager
import app.binding.FragmentScreenMirrorBinding
import app.mirror.MirrorSocket
import app.support.setEnabledDeep
import com.journeyapps.barcodescanner.ScanContract
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.services.AppService
import solmenia.app.chromecast.ui.activity.MainActivity
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.ads.InterstitialAdManager
import app.chromecast.support.CodeInputWatcher
import app.chromecast.support.DeleteKeyListener
import app.chromecast.support.MirrorButtonClickListener
import app.chromecast.support.MirrorModeChangeListener
import app.chromecast.support.MirrorSettingsAction
import app.chromecast.support.ResultCallback
import app.chromecast.support.RokuChannelInstaller
import app.chromecast.support.RokuInstallWatcher
import app.chromecast.support.WebIdEditorActionListener
import model.MirrorMode
import network.NetworkUtils
import notification.IntentAction
import app.permission.CallbackAdapter
import app.support.CommonUtils
import app.support.PremiumStatus

class ScreenMirrorFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every method that touches views assumes this has run. Calling
     * refreshUi or updateButtons before view creation throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentScreenMirrorBinding
    /**
     * Set in onAttach only when the attaching context implements ActivityHost, and cleared in
     * onDetach. Every use goes through host?., so these calls do nothing while detached.
     */
    var host: ActivityHost? = null
    /**
     * True until the first onResume finishes, and restored from the saved bundle in onCreate.
     * onResume skips its refresh on that first pass because onViewCreated has just done the same
     * work.
     */
    var firstOpen: Boolean = true

    fun watchRokuChannelInstall() {
        // Launched in lifecycleScope, so the watcher's coroutine is cancelled when the fragment's
        // lifecycle ends. Each call starts a new coroutine, so every qualifying onResume starts
        // another watcher.
        lifecycleScope.launch {
            RokuInstallWatcher(this@ScreenMirrorFragment).run()
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed and before it is created, as registerForActivityResult requires. The grant
     * result is handed to CallbackAdapter.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { CallbackAdapter(this, 4).onActivityResult(it) }

    val qrScanLauncher =
        registerForActivityResult(ScanContract()) { ResultCallback(this, 0).onResult(it) }

    /**
     * Each gate below returns after starting its own step. Mirroring starts only when premium
     * holds and, outside Miracast, notifications are both granted and enabled and any needed
     * channel install has run. Users without premium get MainActivity.showUpgradeIfNeeded instead.
     */
    fun startMirroring() {
        if (PremiumStatus.getInstance()!!.isPremium()) {
            // Miracast mode skips the notification and channel checks entirely.
            if (CastManager.mirrorMode == MirrorMode.MIRACAST) {
                host?.let { (it as MainActivity).startMirroring() }
                return
            }

            val ctx = requireContext()
            // The runtime POST_NOTIFICATIONS permission exists only from API 33, so older versions
            // go straight to the enabled check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }

            // The user can switch notifications off even when the permission is granted. From API
            // 29 this is checked, and a dialog offers the settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !requireContext().getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()) {
                CommonUtils.showDialog(requireContext(), getString(R.string.no_notification_perm), getString(R.string.no_notification_perm_dialog_txt), getString(R.string.settings), getString(R.string.cancel), MirrorSettingsAction(this, 3))
                return
            }

            // The channel install applies only in direct mode on a Roku target while
            // rokuChannelInstalled is still false. onInstalled runs after the installer's run
            // returns, in the same coroutine.
            if (CastManager.isRokuTv() && !rokuChannelInstalled && CastManager.mirrorMode == MirrorMode.DIRECT) {
                val onInstalled = MirrorSettingsAction(this, 2)
                lifecycleScope.launch {
                    RokuChannelInstaller(this@ScreenMirrorFragment, null).run()
                    onInstalled.invoke()
                }
                return
            }
            // Reached only after every applicable check passes. The host is cast to MainActivity,
            // so any other ActivityHost implementation throws ClassCastException here.
            host?.let { (it as MainActivity).startMirroring() }
        } else host?.let { (it as MainActivity).showUpgradeIfNeeded() }
    }

    /**
     * Pins the Custom Tab to one browser package. If launching throws, for example when that
     * package is absent, it retries without a package so the system picks a handler. An exception
     * from the retry is not caught.
     */
    fun openInChrome(url: String) {
        try {
            val intent = CustomTabsIntent.Builder().build()
            intent.intent.setPackage("com.android.chrome")
            intent.launchUrl(requireContext(), Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()
            val action = CustomTabsIntent.Builder().build()
            action.launchUrl(requireContext(), Uri.parse(url))
        }
    }

    /**
     * startMirroring runs the channel installer before mirroring only while this is false.
     */
    var rokuChannelInstalled: Boolean = false
    val rokuChannelId = "734963"
    /**
     * Holds the code-entry dialog built by showInputDialog. onResume dismisses and clears it on
     * targets where isRokuTv() is false.
     */
    var dialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A context that does not implement ActivityHost leaves host null instead of failing.
        host = context as? ActivityHost ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment receives a bundle. onSaveInstanceState always writes false, so
        // a recreated fragment treats its next onResume as a return, not a first open.
        if (savedInstanceState != null) {
            firstOpen = savedInstanceState.getBoolean("isFirstOpen")
        }
        // If the mirroring service is already running, it is told to play as soon as the fragment
        // is created.
        if (AppService.running) {
            IntentAction.Play.sendToAppService(requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentScreenMirrorBinding.inflate(inflater, container, false)
        // MirrorSocket.socketClient is shared, so an existing connection is reused and a new one
        // is made only when it is not connected.
        if (!MirrorSocket.socketClient.connected()) {
            MirrorSocket.socketClient.connect()
        }
        binding.btnMirror.setOnClickListener(MirrorButtonClickListener(this, 2))
        binding.rgType.setOnCheckedChangeListener(MirrorModeChangeListener(this))

        binding.btnEnterCode.setOnClickListener(MirrorButtonClickListener(this, 3))

        binding.btnOpenLink.setOnClickListener(MirrorButtonClickListener(this, 4))

        binding.edtWebId.setOnEditorActionListener(WebIdEditorActionListener(this))
        // Runs on every view creation; the frequency cap inside InterstitialAdManager decides
        // whether an ad actually appears.
        InterstitialAdManager.instance?.showWithFrequencyCap(requireActivity())

        val op = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_open_screen_mirroring_fragment", op)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * Delivered on the main thread, so refreshUi may touch views. Events arrive only between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvent) {
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        // The service may have started or stopped while the screen was away, so later resumes
        // refresh the buttons and tell a running service to play again.
        if (!this.firstOpen) {
            if (CastManager.isRokuTv()) {
                watchRokuChannelInstall()
            } else if (dialog != null && dialog!!.isShowing()) {
                dialog?.dismiss()
                dialog = null
            }
            // A null or finishing activity means the fragment is going away, so the button update
            // is skipped.
            if (activity != null && !requireActivity().isFinishing()) {
                updateButtons(AppService.running)
                if (AppService.running) {
                    IntentAction.Play.sendToAppService(requireContext())
                }
            }
        }
        // Cleared unconditionally, so only the first resume of this instance is skipped.
        this.firstOpen = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isFirstOpen", false)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. EventBus rejects registering a subscriber that is
        // already registered, so the two calls must stay symmetric.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (activity != null && !requireActivity().isFinishing()) {
                // While the service runs, the mode follows the device: a non-null device forces
                // DIRECT and a null one forces WEB. A Miracast selection is not kept here.
                if (AppService.running) {
                    CastManager.mirrorMode = if (CastManager.device != null) MirrorMode.DIRECT else MirrorMode.WEB
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Roku targets in direct mode get the channel installer. All other targets open the web
        // socket, whatever the mode.
        if (CastManager.isRokuTv()) {
            if (CastManager.mirrorMode == MirrorMode.DIRECT) {
                lifecycleScope.launch {
                    RokuChannelInstaller(this@ScreenMirrorFragment, null).run()
                }
            }
        } else {
            CastManager.connectWebSocket()
        }
        // Must come after the mode update above so the radio buttons and guide match the forced
        // mode.
        refreshUi()
        logMirrorDeviceType()
    }

    /**
     * Every branch hides layoutWebInfo; updateButtons at the end shows it again only while the
     * service runs in WEB mode.
     */
    fun refreshUi() {
        updateStatusText()
        this.binding.layoutSegmented.setVisibility(View.VISIBLE)

        // Setting isChecked fires the RadioGroup listener set in onCreateView whenever the
        // selection actually changes.
        when (CastManager.mirrorMode) {
            MirrorMode.DIRECT -> {
                binding.rbTypeDirect.isChecked = true
                this.binding.layoutGuide.setVisibility(View.GONE)
                this.binding.layoutWebInfo.setVisibility(View.GONE)
                // The code entry is shown only for a connected device that is neither a supported
                // TV nor castable, and only when samsungRemoteAvailable is off.
                val showCodeView = CastManager.isConnected() && !CastManager.samsungRemoteAvailable && !CastManager.isRokuTv() && !CastManager.isCastable()
                this.binding.layoutCode.setVisibility(if (showCodeView) View.VISIBLE else View.GONE)
            }
            MirrorMode.WEB -> {
                binding.rbTypeWeb.isChecked = true
                this.binding.layoutGuide.setVisibility(View.VISIBLE)
                this.binding.layoutWebInfo.setVisibility(View.GONE)
                this.binding.layoutCode.setVisibility(View.GONE)
            }
            MirrorMode.MIRACAST -> {
                binding.rbTypeMiracast.isChecked = true
                this.binding.layoutGuide.setVisibility(View.VISIBLE)
                this.binding.layoutWebInfo.setVisibility(View.GONE)
                this.binding.layoutCode.setVisibility(View.GONE)
            }
        }
        if (activity != null && !requireActivity().isFinishing()) {
            updateButtons(AppService.running)
        }
    }

    fun updateStatusText() {
        // The when is exhaustive over MirrorMode, so adding a mode fails to compile until that
        // mode gets its own how-to string.
        val howToHtml = when (CastManager.mirrorMode) {
            MirrorMode.DIRECT -> getString(R.string.directHowTo)
            MirrorMode.WEB -> getString(R.string.webHowTo)
            MirrorMode.MIRACAST -> getString(R.string.miracastHowTo)
        }

        // The two-argument Html.fromHtml is used on API 24 and above. Older versions fall back to
        // the single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.binding.tvHowTo.setText(Html.fromHtml(howToHtml, Html.FROM_HTML_MODE_LEGACY))
        } else {
            this.binding.tvHowTo.setText(Html.fromHtml(howToHtml))
        }
    }

    /**
     * With running true, the button reads stop_it and the mode selector is disabled at alpha 0.5,
     * while the link button and web-id field are enabled at alpha 1.0. With false, each of these
     * is reversed and the button reads mirror_it. The mirror button stays enabled either way.
     */
    fun updateButtons(running: Boolean) {
        // Returns without touching views while detached.
        val ctx = context ?: return
        binding.btnMirror
            .setText(ctx.getResources().getText(if (running) R.string.stop_it else R.string.mirror_it))
        binding.btnMirror
            .setEnabled(true)

        binding.layoutSegmented.setEnabledDeep(!running)
        binding.layoutSegmented.alpha = (if (running) 0.5f else 1.0f)

        binding.btnOpenLink.setEnabled(running)
        binding.btnOpenLink.alpha = (if (running) 1.0f else 0.5f)

        binding.edtWebId.setEnabled(running)
        binding.edtWebId.alpha = (if (running) 1.0f else 0.5f)

        binding.layoutWebInfo.setVisibility(if (running && CastManager.mirrorMode == MirrorMode.WEB) View.VISIBLE else View.GONE)
    }

    fun showInputDialog() {
        if (getContext() != null) {
            // A shared mutable holder, so CodeInputWatcher and DeleteKeyListener read and update
            // the same code string.
            val code = Ref.ObjectRef<String>().apply { element = "" }

            val builder = AlertDialog.Builder(getContext())
            val inflater = getContext()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView: View = inflater.inflate(R.layout.fragment_input_dialog, null)
            builder.setView(dialogView)
            // Not cancelable, so the dialog closes only through its buttons or through the
            // dismissal in onResume.
            builder.setCancelable(false)
            dialog = builder.create()
            // Asks for the keyboard together with the window, alongside the explicit showSoftInput
            // call below.
            dialog?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val editText = dialogView.findViewById<EditText>(R.id.ediText)!!
            val imm =
                getContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            editText.requestFocus()
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            val btnStart = dialogView.findViewById<Button>(R.id.dialog_btn_start)!!
            // Start begins disabled and dimmed. CodeInputWatcher is handed the button and is the
            // only helper given it that can change this.
            btnStart.setEnabled(false)
            btnStart.setAlpha(0.5f)
            val btnCancel = dialogView.findViewById<Button>(R.id.dialog_btn_cancel)!!
            editText.addTextChangedListener(CodeInputWatcher(code, editText, btnStart))
            editText.setOnKeyListener(DeleteKeyListener(code))
            btnStart.setOnClickListener(MirrorButtonClickListener(this, 0))
            btnCancel.setOnClickListener(MirrorButtonClickListener(this, 1))
            if (dialog != null) {
                dialog?.show()
            }
        }
    }

    companion object {
        fun sendRedirectCode(code: String) {
            var ip: String? = null
            try {
                outer@ for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    val addresses = networkInterface.inetAddresses
                    while (addresses.hasMoreElements()) {
                        val address = addresses.nextElement()
                        if (!address.isLoopbackAddress) {
                            ip = NetworkUtils.hostAddressOf(address)
                            if (ip != null) {
                                break@outer
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // No usable address; an empty host is sent instead
            }
            val redirectMessage = "http://${ip ?: ""}:7979"

            MirrorSocket.socketClient.emit("redirect", JSONObject().put("code", code).put("message", redirectMessage))
            val zzSent = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent("zz_socketio_emit", zzSent)
        }

        /**
         * Each check is a separate if, so a service list matching several substrings logs several
         * events. Matching ignores case because the list is lowercased first. Nothing is logged
         * when there is no device or its service names are null.
         */
        fun logMirrorDeviceType() {
            val device = CastManager.device
            if (device != null && device.getConnectedServiceNames() != null) {
                val servicesLower = device.getConnectedServiceNames().lowercase(Locale.getDefault())
                if (servicesLower.contains("firetv")) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_firetv", zzSent)
                }
                if (servicesLower.contains("webos")) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_lg", zzSent)
                }
                if (servicesLower.contains("roku")) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_roku", zzSent)
                }
                if (servicesLower.contains("chromecast")) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_chromecast", zzSent)
                }
                if (servicesLower.contains("dlna")) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_dlna", zzSent)
                }
                // Logged whenever the device is neither castable nor a Roku TV, whatever the
                // substring matches above.
                if (!CastManager.isCastable() && !CastManager.isRokuTv()) {
                    val zzSent = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_only_dlna", zzSent)
                }
                if (device.getFriendlyName() != null || device.getModelName() != null) {
                    // The friendly name is used when present; otherwise the model name is used.
                    // The guard above ensures at least one of them is non-null.
                    val name = device.getFriendlyName() ?: device.getModelName()
                    val nameLower = name!!.lowercase(Locale.getDefault())
                    if (nameLower.contains("samsung")) {
                        val zzSent = Bundle()
                        CastApplication.instance.firebaseAnalytics.logEvent("zz_open_mirror_samsung", zzSent)
                    }
                }
            }
        }
    }
}
