package pages

import io.ktor.server.plugins.statuspages.StatusPages

/** ktor's StatusPages plugin (a top-level ktor value), as the mirror web server's module names it. */
object StatusPagesPlugin {
    val plugin get() = StatusPages
}
