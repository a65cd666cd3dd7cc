package app.response

import android.os.Bundle
import androidx.appcompat.widget.J1_2
import app.chromecast.cloud.ActionHandler
import E6.C_2
import G6.d_2
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import network.RemoteAddress
import q0.h_2
import q3.I_2
import q3.b_2
import t0.g_2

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
                val lifecycle = this.source as d_2
                val host = this.context as J1_2
                val guard = this.route as C_2
                val session = this.extras as AtomicReference<*>
                val builder = value as b_2
                builder.b = lifecycle.a
                builder.c = emptyList()
                builder.g.add(ActionHandler(host, 2, guard, session))
                for (target in this.items as List<RemoteAddress>) {
                    val connectors = builder.f
                    val connector = I_2()
                    val hostAddress = target.address.hostAddress
                    // The !! throws if the address yields no host string.
                    connector.b = hostAddress!!
                    // Every target gets its own connector on port 7979.
                    connector.c = 7979
                    connectors.add(connector)
                }
            }
            else -> {
                val entry = value as h_2
                val changed = this.source as Ref.BooleanRef
                val skip = this.items as ArrayList<Any?>
                val skipFrom = this.context as Ref.IntRef
                val destination = this.route as g_2
                val args = this.extras as Bundle?
                changed.element = true
                val destinationIndex = skip.indexOf(entry)
                // Example: skip = [a, b, c, d], skipFrom = 1 and entry = c give pops = [b, c], and
                // skipFrom moves to 3.
                val pops =
                    if (destinationIndex != -1) {
                        // The sublist is a view of skip, not a copy; it throws if the entry lies
                        // before skipFrom - 1.
                        skip.subList(skipFrom.element, destinationIndex + 1).also {
                            skipFrom.element = destinationIndex + 1
                        }
                    } else {
                        // An entry not found in skip pops nothing and leaves skipFrom unchanged.
                        emptyList()
                    }
                destination.a(entry.b, args, entry, pops)
            }
        }
    }
}
