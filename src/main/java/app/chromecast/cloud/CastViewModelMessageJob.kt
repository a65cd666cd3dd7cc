/*
 * Forwards each message from AppService.messages to a ServiceMessageCollector built on this
 * CastViewModel.
 */
package app.chromecast.cloud

import app.chromecast.viewmodel.ServiceMessageCollector
import solmenia.app.chromecast.services.AppService

class CastViewModelMessageJob(private val viewModel: CastViewModel) {
    suspend fun collect() {
        AppService.messages.collect(ServiceMessageCollector(viewModel, 2))
    }
}
