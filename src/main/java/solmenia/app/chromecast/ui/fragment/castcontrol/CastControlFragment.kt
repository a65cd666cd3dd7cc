/*
 * A remote control for media playing on a cast device, working through the shared CastManager
 * object and a CastControlViewModel bound to the layout. onCreateView wires play/pause, seek,
 * volume, previous and next to CastManager. It then loads the first volume, duration and play
 * state and subscribes the view model's listeners, so later changes reach the view model. It also
 * starts the view model's ticking, adds a stop-cast menu tied to the view's lifecycle and shows an
 * interstitial ad; onDestroy stops the ticking.
 */
package solmenia.app.chromecast.ui.fragment.castcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ads.InterstitialAdManager
import app.binding.FragmentCastControlBinding
import app.cast.CastManager
import app.chromecast.cloud.CastControlViewModel
import com.connectsdk.service.capability.VolumeControl
import solmenia.app.chromecast.R

class CastControlFragment : Fragment() {

    private val viewModel: CastControlViewModel by lazy { ViewModelProvider(this)[CastControlViewModel::class.java] }
    private lateinit var binding: FragmentCastControlBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCastControlBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.playButton.setOnClickListener {
            // Only a true isPaused sends play; false or null sends pause.
            if (viewModel.isPaused.value == true) {
                CastManager.mediaControl?.play(null)
            } else {
                CastManager.mediaControl?.pause(null)
            }
            // The flag is flipped only when it already has a value, and postValue applies the
            // change later on the main thread, not at once.
            viewModel.isPaused.value?.let { viewModel.isPaused.postValue(!it) }
        }
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {  }
            // isSeeking stays true while the thumb is held and is cleared before the seek is sent.
            override fun onStartTrackingTouch(seekBar: SeekBar?) { viewModel.isSeeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.isSeeking = false
                if (seekBar == null) return
                // The bar's progress is multiplied by 1000 before the seek, so progress 90 seeks
                // to 90000.
                viewModel.seekTo(seekBar.progress.toLong() * 1000)
            }
        })
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user are sent, so moving the bar from code does not send a
                // volume change back to the device.
                if (seekBar == null || !fromUser) return
                // The bar value is divided by 100 as a float, so progress 45 sends 0.45.
                CastManager.device?.getCapability(VolumeControl::class.java)?.setVolume(progress.toFloat() / 100, null)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {  }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {  }
        })
        binding.previousButton.setOnClickListener {
            // The index moves first and then stopCasting runs; a non-null result from stopCasting
            // goes to the volume listener's onError.
            CastManager.setCurrentIndex(CastManager.prevIndex)
            CastManager.stopCasting()?.let { viewModel.volumeListener.onError(it) }
        }
        binding.nextButton.setOnClickListener {
            CastManager.setCurrentIndex(CastManager.nextIndex)
            CastManager.stopCasting()?.let { viewModel.volumeListener.onError(it) }
        }
        // When lastVolume is set it goes to volume, and the volume is not fetched.
        CastManager.lastVolume?.also { viewModel.volume.postValue(it) }
            ?: CastManager.device?.getCapability(VolumeControl::class.java)?.getVolume(viewModel.volumeListener)
        CastManager.device?.getCapability(VolumeControl::class.java)?.subscribeVolume(viewModel.volumeListener)
        CastManager.mediaControl?.getDuration(viewModel.durationListener)
        CastManager.mediaControl?.getPlayState(viewModel.stateListener)
        // isPlayStateSubscribed becomes true only when a media control exists and the subscription
        // has been made.
        CastManager.mediaControl?.let {
            it.subscribePlayState(viewModel.stateListener)
            viewModel.isPlayStateSubscribed = true
        }
        // Paired with stopTicking in onDestroy.
        viewModel.startTicking()
        // Because it is bound to viewLifecycleOwner, the menu is removed when this view is
        // destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = menuInflater.inflate(R.menu.menu_player, menu)

            // Stop casting ends the TV's session, as the slideshow's does, and returns to the list.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != R.id.stopCast) return false
                CastManager.stopSession()
                findNavController().navigateUp()
                return true
            }
        }, viewLifecycleOwner)
        // Called with forceShow = true and no callback every time the view is built.
        InterstitialAdManager.instance?.showInterstitial(requireActivity(), forceShow = true, callback = null)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopTicking()
    }

}
