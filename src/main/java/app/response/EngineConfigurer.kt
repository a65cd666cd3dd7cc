package app.response

import app.chromecast.cloud.ActionHandler
import io.ktor.server.application.ServerConfigBuilder
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.EngineConnectorBuilder
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference
import network.RemoteAddress
import server.StreamSession
import stream.FrameProvider

/**
 * The mirror web server's set-up (kind 0). The navigation case lies in
 * EngineConfigurerLibraryPart.kt, out of the build.
 */
class EngineConfigurer(
    val source: Any?,
    val items: List<*>,
    val context: Any?,
    val route: Any?,
    val extras: Any?,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // kind decides which constructor fields are used and what type each one is cast to.
        when (kind) {
            0 -> {
                val lifecycle = this.source as CoroutineScope
                val host = this.context as StreamSession
                val guard = this.route as FrameProvider
                val session = this.extras as AtomicReference<*>
                // ktor 3 sets a server up in two parts, each handed here in turn: the server's
                // (parent context, watch paths, the module), then the engine's (the connectors).
                if (value is ServerConfigBuilder) {
                    val builder = value
                    builder.parentCoroutineContext = lifecycle.coroutineContext
                    builder.watchPaths = emptyList()
                    builder.module { ActionHandler(host, 2, guard, session)(this) }
                    return
                }
                for (target in this.items as List<RemoteAddress>) {
                    val connectors = (value as ApplicationEngine.Configuration).connectors
                    val connector = EngineConnectorBuilder()
                    val hostAddress = target.address.hostAddress
                    // The !! throws if the address yields no host string.
                    connector.host = hostAddress!!
                    // Every target gets its own connector on port 7979.
                    connector.port = 7979
                    connectors.add(connector)
                }
            }
        }
    }
}
