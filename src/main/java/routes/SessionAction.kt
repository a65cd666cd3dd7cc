package routes

import server.StreamSession
import app.response.ErrorState
import errors.ServerError
import java.io.IOException

/**
 * Kind 1: a call of the mirror web server failed (StatusPages hands the cause on). A client that
 * went away (an IOException) is no failure of the server; anything else is reported to the state
 * machine as a ServerError.
 */
class SessionAction(private val kind: Int, private val session: StreamSession) : (Any?) -> Unit {

    override fun invoke(cause: Any?) {
        when (kind) {
            1 -> if (cause !is IOException) session.send(ErrorState(ServerError))
        }
    }
}
