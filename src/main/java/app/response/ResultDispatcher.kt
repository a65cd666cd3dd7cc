package app.response

import server.StreamSession

class ResultDispatcher(
    val kind: Int,
    val host: StreamSession,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Both kinds forward to host.send; a value that is not a ServerEvent throws here.
        val message = value as ServerEvent
        when (kind) {
            0 -> host.send(message)
            else -> host.send(message)
        }
    }
}
