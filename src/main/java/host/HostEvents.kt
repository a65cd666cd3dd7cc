package host

import io.ktor.server.application.ApplicationStopPreparing

/** The ktor application event that the mirror web server's module subscribes to (ktor names it at top level). */
object HostEvents {
    /** Raised first as the server stops. */
    val lifecycleEvent get() = ApplicationStopPreparing
}
