package app.chromecast.viewmodel

import solmenia.app.chromecast.service.AppService

internal object ServiceMessageCollectorJob {
    /**
     * Suspends as long as the message flow is collected, and each message goes to branch 0.
     */
    suspend fun run(host: LifecycleHost) {
        AppService.messages.collect(ServiceMessageCollector(host, 0))
    }
}
