package app.chromecast.cloud

import app.handlers.MessageFlowCollector
import solmenia.app.chromecast.service.AppService

class ServiceMessageCollector(private val viewModel: CastViewModel) {
    suspend fun collect() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        AppService.serviceStateFlow.collect(MessageFlowCollector(viewModel, 2))
    }
}
