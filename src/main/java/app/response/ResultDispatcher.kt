package app.response

import server.WebServer

class ResultDispatcher(
    val kind: Int,
    val host: WebServer,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Both kinds forward to host.send; a value that is not a CallableTask throws here.
        val message = value as CallableTask
        when (kind) {
            0 -> host.send(message)
            else -> host.send(message)
        }
    }
}
