package setup

import io.ktor.http.HttpStatusCode
import io.ktor.server.plugins.statuspages.StatusPagesConfig
import io.ktor.server.response.respond

/**
 * Kind 8 sets up the mirror web server's StatusPages: a call that throws is answered with 500,
 * and its cause goes to action.
 */
class PluginSetup(private val action: (Any?) -> Unit, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(config: Any?) {
        when (kind) {
            8 -> (config as StatusPagesConfig).exception<Throwable> { call, cause ->
                action(cause)
                call.respond(HttpStatusCode.InternalServerError)
            }
        }
    }
}
