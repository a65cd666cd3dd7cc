package server

import app.response.ServerEvent
import app.response.EngineConfigurer
import app.response.ServerEventEmitter
import app.runner.CoroutineErrorHandler
import io.ktor.server.engine.applicationEnvironment
import io.ktor.server.application.serverConfig
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import network.RemoteAddress
import stream.FrameProvider
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The mirror web server's session: runs the ktor engine (CIO) on port 7979 of each address of
 * the phone, with the module that ActionHandler case 2 installs (EngineConfigurer case 0 sets it
 * up), and reports the server's failures to the state machine as events. A failed start (port taken, for one) is
 * handled by CoroutineErrorHandler.
 */
class StreamSession(private val frames: FrameProvider) {
    /** The events for the state machine (ErrorState); send(event) sends one. */
    val events = MutableSharedFlow<ServerEvent>(extraBufferCapacity = 4)

    /** The running engine, or null. */
    @Volatile
    var server: WebServer? = null

    /** The pages that the server shows, by path. */
    val httpServerFiles = mapOf("/" to PAGE, "/index.html" to PAGE)

    /** The jobs of the streams being sent now; they are cancelled as the server stops. */
    val clientData: MutableSet<Job> = ConcurrentHashMap.newKeySet()

    /** Completed as the running server stops; each start has its own. */
    var stopDeferred = CompletableDeferred<Unit>()
        private set

    /** The last start; it ends once the server listens, or once its start failed. */
    var starting: Job? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The IPv4 addresses of the phone's interfaces that are up, loopback left out. */
    val netInterfaces: List<RemoteAddress>
        get() = try {
            Collections.list(NetworkInterface.getNetworkInterfaces())
                .filter { it.isUp && !it.isLoopback }
                .flatMap { iface ->
                    Collections.list(iface.inetAddresses).filterIsInstance<Inet4Address>()
                        .map { RemoteAddress(it, iface.displayName) }
                }
        } catch (e: Exception) {
            emptyList()
        }

    fun start() {
        if (server != null) return
        stopDeferred = CompletableDeferred()
        val configurer = EngineConfigurer(scope, netInterfaces, this, frames, frames.newest, 0)
        starting = scope.launch(CoroutineErrorHandler(this)) {
            val engine = embeddedServer(CIO, serverConfig(applicationEnvironment()) { configurer(this) }) { configurer(this) }
            server = engine
            engine.start(wait = false)
        }
    }

    /** Sends event to the state machine. */
    fun send(event: ServerEvent) {
        scope.launch { ServerEventEmitter(this@StreamSession, event).emit() }
    }

    /** Stops the engine, waiting at most 250 ms for its calls to end. */
    fun stop() {
        server?.stop(0, 250)
        server = null
    }

    fun destroy() {
        stop()
        scope.cancel()
    }

    companion object {
        private const val PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Screen Mirroring</title>" +
            "<style>html,body{margin:0;height:100%;background:#000}img{width:100%;height:100%;object-fit:contain}</style>" +
            "</head><body><img src=\"stream.mjpeg\" alt=\"Screen\"></body></html>"
    }
}
