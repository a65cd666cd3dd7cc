/*
 * Runs the cast-control screen. It binds CastControlViewModel and attaches click and seek-bar
 * listeners. When the view is created, it reads volume, duration and play state from the device
 * and media control held by CastHelper, subscribes to later changes, and starts position updates.
 * It also asks AdHelper for an interstitial ad whose callbacks either log an analytics event and
 * call MainActivity.onPremiumRequired, or launch IPTVViewModel. The view model is released in
 * onDestroy.
 */
package solmenia.app.chromecast.ui.fragments.castcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cast.CastHelper
import cast.IPTVViewModel
import com.connectsdk.service.capability.VolumeControl
import controls.CastControlClickListener
import controls.PositionSeekBarListener
import controls.VolumeSeekBarListener
import databinding.CastControlBinding
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.AdHelper
import solmenia.app.chromecast.ui.activities.MainActivity
import viewmodels.CastControlViewModel
import kotlin.math.min

class CastControlFragment : Fragment() {
    lateinit var binding: CastControlBinding
    val viewModel: CastControlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[CastControlViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CastControlBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // The integer tells CastControlClickListener which button it serves: 0 for play/pause
        // here, 1 for rewind and 2 for forward below.
        binding.playPauseButton.setOnClickListener(CastControlClickListener(this, 0))
        binding.volumeSeekBar.setOnSeekBarChangeListener(VolumeSeekBarListener(this))
        binding.positionSeekBar.setOnSeekBarChangeListener(PositionSeekBarListener(this))
        binding.rewindButton.setOnClickListener(CastControlClickListener(this, 1))
        binding.forwardButton.setOnClickListener(CastControlClickListener(this, 2))

        val model = viewModel
        // Use the cached volume if known, otherwise ask the device for it
        val cachedVolume = CastHelper.currentVolume
        val volumeListener = model.volumeListener
        if (cachedVolume == null) {
            // Each ?. makes this a no-op when no device is connected or the device lacks
            // VolumeControl.
            CastHelper.connectedDevice?.getCapability(VolumeControl::class.java)?.getVolume(volumeListener)
        } else {
            model.volume.value = cachedVolume
        }
        // Subscribes in both branches, so later volume changes reach the same listener whether the
        // first value came from the cache or the device.
        CastHelper.connectedDevice?.getCapability(VolumeControl::class.java)?.subscribeVolume(volumeListener)
        CastHelper.mediaControl?.getDuration(model.durationListener)
        val playStateListener = model.playStateListener
        CastHelper.mediaControl?.getPlayState(playStateListener)
        // isPlayStateSubscribed is set only when a media control exists and the subscription was
        // actually made.
        CastHelper.mediaControl?.let {
            it.subscribePlayState(playStateListener)
            model.isPlayStateSubscribed = true
        }
        model.startPositionUpdates()

        // With no AdHelper instance no ad is requested and neither callback runs.
        AdHelper.instance?.showInterstitialAd(requireActivity(), true, object : AdHelper.Callback {
            override fun onShowUpgrade() {
                // The callback can arrive after the activity is gone or finishing; the check keeps
                // requireActivity from throwing on a detached fragment.
                if (activity != null && !activity!!.isFinishing) {
                    // Event name capped at 40 characters
                    val eventName = "zz_show_upgrade_instead"
                    // Caps the name at 40 characters: this 23-character name passes unchanged,
                    // while a 50-character one would keep only its first 40.
                    val eventId = eventName.substring(0, min(40, eventName.length))
                    val bundle = Bundle()
                    CastApplication.instance.firebaseAnalytics.logEvent(eventId, bundle)
                    (requireActivity() as? MainActivity)?.onPremiumRequired()

                    // Stores the current time as the last ad time even though the upgrade path was
                    // taken instead of an ad.
                    AdHelper.instance?.lastAdTime = System.currentTimeMillis()
                }
            }

            override fun onAdClosed() {
                if (activity != null && !activity!!.isFinishing) {
                    IPTVViewModel.launch(requireActivity(), false, null)
                }
            }

        })

        return binding.root
    }

    /**
     * Runs once per fragment instance, while onCreateView may subscribe again each time its view
     * is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
