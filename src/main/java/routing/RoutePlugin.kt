package routing

import io.ktor.server.routing.RoutingRoot

/** ktor's routing plugin, as the mirror web server's module names it. */
object RoutePlugin {
    val plugin get() = RoutingRoot.Plugin
}
