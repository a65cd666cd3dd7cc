package handlers

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * Kind 4: the mirror web server is stopping: the streams being sent (clients, their jobs) end, and
 * stopped is completed.
 */
class ClientCallback(
    private val kind: Int,
    private val clients: MutableSet<Job>,
    private val stopped: CompletableDeferred<Unit>,
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (kind) {
            4 -> {
                stopped.complete(Unit)
                clients.forEach { it.cancel() }
            }
        }
    }
}
