package config

import io.ktor.http.HttpHeaders
import io.ktor.server.plugins.defaultheaders.DefaultHeadersConfig

/** Kind 4: the mirror web server's default headers; nothing it sends is cached, so the screen stays live. */
class HeadersConfig(private val kind: Int) : (Any?) -> Unit {

    override fun invoke(config: Any?) {
        when (kind) {
            4 -> (config as DefaultHeadersConfig).header(HttpHeaders.CacheControl, "no-cache, no-store, must-revalidate")
        }
    }
}
