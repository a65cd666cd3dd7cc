package server

import app.response.CallableTask
import app.response.ReadAllCollector
import app.runner.CoroutineErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import network.RemoteAddress
import stream.FrameProvider
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

/**
 * Runs the mirror web server (MjpegServer) and reports its failures as events (ErrorState) to the
 * state machine. A failed start (port taken, for one) is handled by CoroutineErrorHandler.
 */
class WebServer(private val frames: FrameProvider) {
    val events = MutableSharedFlow<CallableTask>(extraBufferCapacity = 4)
    var httpServer: MjpegServer? = null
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
        if (httpServer != null) return
        scope.launch(CoroutineErrorHandler(this)) {
            val server = MjpegServer(frames)
            httpServer = server
            server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        }
    }

    /** Sends event to the state machine. */
    fun send(event: CallableTask) {
        scope.launch { ReadAllCollector(this@WebServer, event).read() }
    }

    fun stop() {
        httpServer?.stop()
        httpServer = null
    }

    fun destroy() {
        stop()
        scope.cancel()
    }
}
