package app.chromecast.cloud

import app.cast.CastManager
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class PlayStateCallback(private val viewModel: CastControlViewModel) : MediaControl.PlayStateListener {
    override fun onError(error: ServiceCommandError?) {

    }

    /**
     * Stores each reported play state, then drives the view model from it. Playing starts ticking
     * and requests the duration through the shared durationListener. Finished resets the position
     * to 0. Every other state stops ticking. Errors change nothing.
     */
    override fun onSuccess(status: MediaControl.PlayStateStatus) {
        val state = status
        viewModel.playState.value = state

        when (state) {
            MediaControl.PlayStateStatus.Playing -> {
                viewModel.startTicking()
                CastManager.mediaControl?.getDuration(viewModel.durationListener)
            }
            MediaControl.PlayStateStatus.Finished -> {
                viewModel.position.value = 0L
            }
            else -> {
                viewModel.stopTicking()
            }
        }
    }
}
