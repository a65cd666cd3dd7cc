/*
 * Sends every AppService message to a branch-0 collector, so the host must be a MainActivity.
 */
package app.chromecast.viewmodel

import androidx.lifecycle.LifecycleOwner
import solmenia.app.chromecast.services.AppService

internal object ServiceMessageCollectorJob {
    suspend fun run(host: LifecycleOwner) {
        AppService.messages.collect(ServiceMessageCollector(host, 0))
    }
}
