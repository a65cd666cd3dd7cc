/*
 * Shows the home screen: a set of buttons, each given a HomeClickListener tagged with its own
 * integer code, a status line that reflects CastHelper's connected device, and premium prompts
 * that are hidden once PurchaseHelper reports premium. onCreateView inflates the binding and wires
 * the listeners and the purchases observer. Each onResume then refreshes the status and premium
 * views and decides whether to show an ad. The view model's resumeCount and adHandled, together
 * with the application's isAdSuppressed flag, carry ad state across resumes.
 */
package solmenia.app.chromecast.ui.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import chromecast.tv.streaming.screen.share.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.InterstitialHelper
import solmenia.app.chromecast.helpers.PurchaseHelper
import a6.FragmentHost
import o6.HomeChangeHandler
import o6.HomeClickListener
import u6.HomeViewModel
import w5.FragmentHomeBinding
import y5.AdHelper
import y5.CastHelper

class HomeFragment : Fragment() {
    /**
     * Scoped to this fragment, so resumeCount survives view recreation for as long as the
     * fragment's ViewModelStore lives.
     */
    val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeViewModel::class.java)
    }
    lateinit var binding: FragmentHomeBinding
    lateinit var billingClientLifecycle: BillingClientLifecycle
    var listener: FragmentHost? = null

    fun updateConnectionStatus() {
        var statusText: String
        if (CastHelper.connectedDevice != null) {
            // Uses the friendly name and falls back to the model name when it is null.
            val deviceName = CastHelper.connectedDevice!!.friendlyName ?: CastHelper.connectedDevice!!.modelName
            statusText = getString(R.string.connect_to, deviceName)
        } else {
            statusText = getString(R.string.guide_connect_same_wifi)
        }
        binding.connectionStatusText.setText(statusText)
        // When connected, the text uses the textView colour at 17sp; otherwise it uses the
        // textViewGuide colour at 14sp.
        val color = if (CastHelper.connectedDevice != null)
            ContextCompat.getColor(requireContext(), R.color.textView)
        else
            ContextCompat.getColor(requireContext(), R.color.textViewGuide)
        binding.connectionStatusText.setTextColor(color)
        binding.connectionStatusText.setTextSize(if (CastHelper.connectedDevice != null) 17f else 14f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        billingClientLifecycle = CastApplication.getInstance().billingClientLifecycle
        binding.connectButton.setOnClickListener(HomeClickListener(this, 0))
        binding.photoButton.setOnClickListener(HomeClickListener(this, 2))
        binding.videoButton.setOnClickListener(HomeClickListener(this, 3))
        binding.audioButton.setOnClickListener(HomeClickListener(this, 4))
        binding.webButton.setOnClickListener(HomeClickListener(this, 5))
        binding.youtubeButton.setOnClickListener(HomeClickListener(this, 6))
        binding.imageOnlineButton.setOnClickListener(HomeClickListener(this, 7))
        binding.videoOnlineButton.setOnClickListener(HomeClickListener(this, 8))
        binding.iptvButton.setOnClickListener(HomeClickListener(this, 9))
        binding.premiumButton.setOnClickListener(HomeClickListener(this, 10))
        // The mirror button takes code 1 although it is wired last; the integer is what tells the
        // shared listener type which button fired.
        binding.mirrorButton.setOnClickListener(HomeClickListener(this, 1))
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // added again on the next onCreateView.
        billingClientLifecycle.purchases.observe(viewLifecycleOwner, Observer(HomeChangeHandler(this)))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateConnectionStatus()
        hideAdViews()
        // A resume is counted only when no ad was handled or suppressed. For example, counted
        // resumes 1 to 9 go to the interstitial, the 10th goes to AdHelper with true, and the
        // cycle repeats at 20.
        if (!viewModel.adHandled && !CastApplication.getInstance().isAdSuppressed) {
            viewModel.resumeCount++
            if (viewModel.resumeCount % 10 == 0) {
                if (activity != null && !requireActivity().isFinishing) {
                    AdHelper.show(requireActivity(), true, null)
                }
            } else if (activity != null) {
                InterstitialHelper.instance?.show(requireActivity(), false, null)
            }
        }
        // Both flags are reset on every resume, whether or not it was counted, so a suppression
        // covers exactly one resume.
        viewModel.adHandled = false
        CastApplication.getInstance().isAdSuppressed = false
    }

    fun hideAdViews() {
        // Requires PurchaseHelper's instance to exist, because the !! throws otherwise. The views
        // are only hidden here and are never made visible again.
        if (PurchaseHelper.getInstance()!!.isPremium) {
            binding.premiumBanner.visibility = View.GONE
            binding.premiumTitle.visibility = View.GONE
            binding.premiumButton.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        val defaultIndex = 0
    }
}
