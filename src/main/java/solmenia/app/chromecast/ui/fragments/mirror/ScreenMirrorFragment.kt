/*
 * Drives a screen-mirroring screen where the user picks a direct, web or Miracast mode, starts or
 * stops mirroring through the host, and can send a code with this device's LAN address over the
 * shared socket. The selected mode lives in CastHelper.typeMirror, and the running state comes
 * from the host activity's last service message. refreshUi reads both and rebuilds visibility,
 * then updateControls applies the running state on top. It is called on view creation, on a mode
 * change, on a returned activity result and on each MirrorEvent, which is received only between
 * onStart and onStop.
 */
package solmenia.app.chromecast.ui.fragments.mirror

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.m1_2
import androidx.fragment.app.Fragment
import chromecast.tv.streaming.screen.share.R
import contracts.ResultContract
import databinding.FragmentScreenMirrorBinding
import devices.isDirectCastDevice
import devices.isDirectMirrorDevice
import events.FragmentHost
import events.MirrorEvent
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activities.MainActivity
import extensions.toSpanned
import helpers.CastHelper
import helpers.CastManager
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import kotlin.math.min
import network.toIpString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import requests.LaunchRequest

class ScreenMirrorFragment : Fragment() {

    private var listener: FragmentHost? = null
    /**
     * Refreshes the screen whenever the launched activity returns, whatever its result.
     */
    val activityLauncher: ActivityResultLauncher<LaunchRequest> = registerForActivityResult(
        ResultContract(1)
    ) {
        refreshUi()
    }

    private lateinit var binding: FragmentScreenMirrorBinding
    companion object {
        /**
         * Emits a "redirect" message holding the given code and a URL on port 7979 built from the
         * first non-loopback interface address that toIpString accepts. The labeled break leaves
         * both loops at the first match. Any exception during enumeration is swallowed, so
         * ipAddress keeps whatever was set before it.
         */
        fun emitRedirect(code: String) {
            var ipAddress = ""
            try {
                val interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces()
                )
                outer@ for (intf in interfaces) {
                    val addrs = intf.inetAddresses
                    while (addrs.hasMoreElements()) {
                        val addr = addrs.nextElement()
                        if (!addr.isLoopbackAddress) {
                            val found = addr.toIpString()
                            if (found != null) {
                                ipAddress = found
                                break@outer
                            }
                        }
                    }
                }
            } catch (e: Exception) {}
            val redirectUrl = "http://$ipAddress:7979"
            // Creates the shared CastManager lazily under its lock so concurrent callers get one
            // instance; the non-null assertion holds because the block assigns it when null.
            val manager = synchronized(CastManager.lock) {
                if (CastManager.instance == null) {
                    CastManager.instance = CastManager()
                }
                CastManager.instance
            }!!
            JSONObject().apply {
                put("code", code)
                put("message", redirectUrl)
                manager.socket.emit("redirect", this)
            }.also {
                // Event names are cut to 40 characters
                val eventName = "zz_socketio_emit".substring(0, min(40, "zz_socketio_emit".length))
                val params = Bundle()
                CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, params)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentScreenMirrorBinding.inflate(inflater, container, false)
        val manager = synchronized(CastManager.lock) {
            if (CastManager.instance == null) {
                CastManager.instance = CastManager()
            }
            CastManager.instance
        }!!
        // Connects the shared socket only if it is not already connected, so recreating the view
        // does not open a second connection.
        if (!manager.socket.connected()) {
            manager.socket.connect()
        }
        binding.btnStart.setOnClickListener {
            listener?.onToggleMirroring()
        }
        // Any unknown button id falls back to DIRECT, and refreshUi then rebuilds the layout for
        // the new mode.
        binding.segmentedGroup.setOnCheckedChangeListener { _, id ->
            CastHelper.typeMirror = when (id) {
                binding.radioDirect.id -> CastHelper.MirroringMode.DIRECT
                binding.radioWeb.id -> CastHelper.MirroringMode.WEB
                binding.radioMiracast.id -> CastHelper.MirroringMode.MIRACAST
                else -> CastHelper.MirroringMode.DIRECT
            }
            refreshUi()
        }
        binding.btnOpenLink.setOnClickListener { openUrl("http://mirror.example:9999/") }
        binding.btnConnect.setOnClickListener {
            emitRedirect(binding.edtCode.text.toString())
        }
        binding.edtCode.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning false leaves the action unconsumed, so the keyboard still does its
                // default handling after the code is sent.
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_GO -> {
                    emitRedirect(binding.edtCode.text.toString())
                    false
                }
                else -> false
            }
        }
        val eventName = "zz_open_mirroring_fragment".substring(0, min(40, "zz_open_mirroring_fragment".length))
        val params = Bundle()
        CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, params)
        return binding.root
    }

    /**
     * Tries a Custom Tab pinned to the Chrome package first; if starting it throws, it retries
     * without a package so the system chooses any handler. The fallback start is not wrapped in a
     * try.
     */
    private fun openUrl(url: String) {
        @Suppress("DEPRECATION")
        try {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            customTabsIntent.intent.setPackage("com.android.chrome")
            ContextCompat.startActivity(
                requireContext(), customTabsIntent.intent.also {
                    it.data = Uri.parse(url)
                }, null
            )
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fall back to any browser when Chrome is not available
        CustomTabsIntent.Builder().build().apply {
            val context = requireContext()
            intent.data = Uri.parse(url)
            @Suppress("DEPRECATION")
            ContextCompat.startActivity(context, intent, null)
        }
    }

    /**
     * Here enabled means mirroring is running: the start button then reads "stop", the mode
     * selector is dimmed, and the code field and connect button become usable. The start button
     * stays enabled in both states so the user can always toggle.
     */
    private fun updateControls(enabled: Boolean) {
        context?.let { ctx ->
            val v: Int
            binding.btnStart.let {
                v = if (enabled) R.string.stop else R.string.start
                it.text = ctx.resources.getText(v)
                it.isEnabled = true
            }

            binding.layoutSegmented.let {
                m1_2.v(it, !enabled)
                it.alpha = if (enabled) 0.5f else 1.0f
            }
            binding.btnConnect.let {
                it.isEnabled = enabled
                it.alpha = if (enabled) 1.0f else 0.5f
            }
            binding.edtCode.let {
                it.isEnabled = enabled
                it.alpha = if (enabled) 1.0f else 0.5f
            }
            binding.layoutCode.let {
                // Overrides the visibility refreshUi set for the code layout, so in WEB mode it
                // appears only while mirroring runs.
                it.visibility = if (enabled && CastHelper.typeMirror == CastHelper.MirroringMode.WEB) View.VISIBLE else View.GONE
            }
        }
    }

    private fun updateSteps() {
        // The when covers all three modes without an else, so adding a mode needs a new branch
        // here and in refreshUi.
        val text = getString(
            when (CastHelper.typeMirror) {
                CastHelper.MirroringMode.DIRECT -> R.string.steps_direct
                CastHelper.MirroringMode.WEB -> R.string.steps_web
                CastHelper.MirroringMode.MIRACAST -> R.string.steps_miracast
            }
        )

        // From Android N the toSpanned extension is used; older versions use the deprecated
        // single-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvSteps.text = text.toSpanned()
        } else {
            @Suppress("DEPRECATION") binding.tvSteps.text = Html.fromHtml(text)
        }
    }

    /**
     * Sets per-mode visibility first, then lets updateControls adjust the controls from the
     * running state; the order matters because updateControls hides the code layout again when not
     * running.
     */
    fun refreshUi() {
        updateSteps()
        binding.layoutSegmented.visibility = View.VISIBLE
        when (CastHelper.typeMirror) {
            CastHelper.MirroringMode.DIRECT -> {
                binding.radioDirect.isChecked = true
                binding.layoutInstructions.visibility = View.GONE
                binding.layoutCode.visibility = View.GONE
                val device = CastHelper.connectedDevice
                // The warning shows only for a connected device when the check is not skipped and
                // the device matches none of the three tests. A null service-name string becomes
                // empty, so the decision then rests on the two device checks.
                binding.layoutWarning.visibility = if (device != null && !CastHelper.skipDeviceCheck) {
                    val serviceNames = device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: ""
                    if (serviceNames.contains("chromecast")
                        || isDirectMirrorDevice(device)
                        || isDirectCastDevice(device)
                    ) View.GONE else View.VISIBLE
                } else {
                    View.GONE
                }
            }

            CastHelper.MirroringMode.WEB -> {
                binding.radioWeb.isChecked = true
                binding.layoutInstructions.visibility = View.VISIBLE
                binding.layoutCode.visibility = View.VISIBLE
                binding.layoutWarning.visibility = View.GONE
            }

            CastHelper.MirroringMode.MIRACAST -> {
                binding.radioMiracast.isChecked = true
                binding.layoutInstructions.visibility = View.VISIBLE
                binding.layoutCode.visibility = View.GONE
                binding.layoutWarning.visibility = View.GONE
            }
        }
        // Checking activity for null first keeps requireActivity from throwing while the fragment
        // is detached.
        if (activity != null && !requireActivity().isFinishing) {
            ((activity) as? MainActivity)?.lastServiceMessage?.let {
                updateControls(it.isRunning)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (activity != null && !requireActivity().isFinishing) {
                (activity as? MainActivity)?.lastServiceMessage?.apply {
                    // When the service reports mirroring is stopped, the mode is reset to MIRACAST
                    // before the first refresh, whatever was chosen before.
                    if (!this.isRunning) CastHelper.typeMirror = CastHelper.MirroringMode.MIRACAST
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshUi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? FragmentHost)?.let { listener = it }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment does not keep a reference to the old host.
        listener = null
    }

    /**
     * Runs on the main thread because refreshUi touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(event: MirrorEvent) {
        refreshUi()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is visible and never after the pairing is broken.
        EventBus.getDefault().register(this@ScreenMirrorFragment)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this@ScreenMirrorFragment)
    }
}
