package app.chromecast.cloud

import app.chromecast.viewmodel.ServiceMessageCollector as MessageFlowCollector
import solmenia.app.chromecast.services.AppService

class ServiceMessageCollector(private val viewModel: CastViewModel) {
    suspend fun collect() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        AppService.messages.collect(MessageFlowCollector(viewModel, 2))
    }
}
