/*
 * Home screen with one button per feature, a cast-status line, and an onResume routine that shows
 * either a review prompt or an interstitial ad. Each feature button shares HomeMenuClickListener
 * with its own index, and IPTV has a separate listener. A visit counter and a skip flag live in a
 * fragment-scoped HomeVisitViewModel, so they outlive view recreation. A second skip flag lives on
 * CastApplication and is shared with other code. Every resume refreshes the cast text and the
 * premium-dependent views before the prompt logic runs.
 */
package solmenia.app.chromecast.ui.fragment.home

import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.LambdaDispatcher
import app.home.click.HomeMenuClickListener
import app.home.click.IptvClickListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import app.billing.BillingManager
import app.binding.FragmentHomeBinding
import app.support.AdRemoteConfig
import app.support.CommonUtils
import app.support.PremiumStatus
import app.cast.CastManager
import app.ads.InterstitialAdManager
import app.chromecast.cloud.HomeVisitViewModel
import host.ActivityHost

class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding
    var listener: ActivityHost? = null
    /**
     * Scoped to this fragment through ViewModelProvider, so the same instance is returned across
     * configuration changes until the fragment is destroyed for good.
     */
    private val adState: Lazy<HomeVisitViewModel> = lazy {
        ViewModelProvider(
            this, SavedStateViewModelFactory(CastApplication.instance, this)
        )[HomeVisitViewModel::class.java]
    }
    private lateinit var billingClientLifecycle: BillingManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ActivityHost) {
            return
        }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentHomeBinding.inflate(inflater, container, false)

        billingClientLifecycle = CastApplication.instance.billingManager

        binding.btnBrowser.setOnClickListener(HomeMenuClickListener(this, 0))
        binding.btnCastWebsite.setOnClickListener(HomeMenuClickListener(this, 3))
        binding.btnVideo.setOnClickListener(HomeMenuClickListener(this, 4))
        binding.btnPhotos.setOnClickListener(HomeMenuClickListener(this, 5))
        binding.btnMusic.setOnClickListener(HomeMenuClickListener(this, 6))
        binding.btnAirplay.setOnClickListener(HomeMenuClickListener(this, 7))
        binding.btnGooglePhotos.setOnClickListener(HomeMenuClickListener(this, 8))
        binding.btnMirror.setOnClickListener(HomeMenuClickListener(this, 9))
        binding.btnIptv.setOnClickListener(IptvClickListener())

        binding.llTrackProgress.setOnClickListener(HomeMenuClickListener(this, 1))
        binding.llStopCasting.setOnClickListener(HomeMenuClickListener(this, 2))

        // Observed with viewLifecycleOwner, which is valid here because onCreateView is running
        // and the view lifecycle already exists.
        billingClientLifecycle.subscriptionSupported.observe(
            viewLifecycleOwner, FunctionAdapterWrapper(LambdaDispatcher(this, 3), 6)
        )

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()

        updateConnectionText()

        updateCastViews()

        // Either skip flag set means this resume counts no visit and shows nothing, but both flags
        // are still cleared at the end.
        if (!adState.value.skipNextResume && !CastApplication.instance.skipNextPrompt) {
            adState.value.visitCount++

            if (AdRemoteConfig.getInstance()!!.backHomeRatingCount > 0 && adState.value.visitCount % AdRemoteConfig.getInstance()!!.backHomeRatingCount.toInt() == 0) {
                // The review request needs a live activity that is not finishing.
                if (activity != null && !requireActivity().isFinishing) {
                    CommonUtils.requestReview(requireActivity(), true, null)
                }
                // Both flags are cleared here because the early return skips the resets at the end
                // of the method.
                adState.value.skipNextResume = false
                CastApplication.instance.skipNextPrompt = false
                return
            }

            if (activity != null) {
                // Skipped silently if InterstitialAdManager has no instance.
                InterstitialAdManager.instance?.showInterstitial(requireActivity(), false, null)
            }
        }
        adState.value.skipNextResume = false
        CastApplication.instance.skipNextPrompt = false
    }

    fun updateCastViews() {
        // PremiumStatus must already exist here, or the !! throws.
        val isPremium = PremiumStatus.getInstance()!!.isPremium()
        // Only hides views. For non-premium users, visibility is left to the layout or other code,
        // since nothing here sets VISIBLE.
        if (isPremium) {
            binding.viewFreeTrial.visibility = View.GONE
            binding.llTrackProgress.visibility = View.GONE
            binding.llStopCasting.visibility = View.GONE
        }
    }

    fun updateConnectionText() {
        binding.tvCastDeviceName.text = if (CastManager.isConnected()) {
            // Assumes device is non-null whenever isConnected() is true, or the !! throws. A null
            // friendlyName falls back to modelName.
            val deviceName = CastManager.device!!.friendlyName ?: CastManager.device!!.modelName
            getString(R.string.txt_casting_to_device_name, deviceName)
        } else {
            getString(R.string.txt_sub_get_started)
        }
        // Colour and text size repeat the isConnected() check, so the text, colour and size match
        // unless the connection changes between calls.
        binding.tvCastDeviceName.setTextColor(if (CastManager.isConnected()) ContextCompat.getColor(requireContext(), R.color.green_9a) else ContextCompat.getColor(requireContext(), R.color.white_80p))
        binding.tvCastDeviceName.textSize = if (CastManager.isConnected()) 17F else 14F
    }
}
