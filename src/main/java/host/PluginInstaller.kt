package host

import io.ktor.server.application.Plugin
import io.ktor.server.application.PipelineCall
import io.ktor.server.application.install
import io.ktor.util.pipeline.Pipeline

/** ktor's plugin installation (a top-level ktor function), as the mirror web server's module calls it. */
object PluginInstaller {
    fun <P : Pipeline<*, PipelineCall>, B : Any, F : Any> install(pipeline: P, plugin: Plugin<P, B, F>, configure: (B) -> Unit): F =
        pipeline.install(plugin) { configure(this) }
}
