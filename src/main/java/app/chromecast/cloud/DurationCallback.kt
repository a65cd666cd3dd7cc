/*
 * Writes each media length reported by a Connect SDK media control into the view model's duration
 * LiveData.
 */
package app.chromecast.cloud

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class DurationCallback(private val viewModel: CastControlViewModel) : MediaControl.DurationListener {
    override fun onError(error: ServiceCommandError) {

    }

    override fun onSuccess(length: Long) {
        viewModel.duration.value = length
    }
}
