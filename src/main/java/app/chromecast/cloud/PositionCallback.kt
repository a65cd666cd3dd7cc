/*
 * Writes each playback position reported by a Connect SDK media control into the view model's
 * position LiveData.
 */
package app.chromecast.cloud

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class PositionCallback(private val viewModel: CastControlViewModel) : MediaControl.PositionListener {
    override fun onError(error: ServiceCommandError) {

    }

    override fun onSuccess(seek: Long) {
        viewModel.position.value = seek
    }
}
