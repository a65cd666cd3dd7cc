/*
 * Collects service messages while the owner is at least STARTED. Collection is cancelled below
 * that state and started again on each return to it.
 */
package app.chromecast.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal object LifecycleCollectJob {
    suspend fun run(host: LifecycleOwner) {
        host.repeatOnLifecycle(Lifecycle.State.STARTED) { ServiceMessageCollectorJob.run(host) }
    }
}
