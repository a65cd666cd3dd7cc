package server

import io.ktor.server.engine.EmbeddedServer

/** The mirror web server's engine: ktor's embedded server (CIO), which StreamSession runs. */
typealias WebServer = EmbeddedServer<*, *>
