// The parts of EngineConfigurer.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 3, 9, 11 and 14 of the first commit's EngineConfigurer.kt
import android.os.Bundle
import kotlin.jvm.internal.Ref
import q0.h_2
import t0.g_2
// ---- lines 48-71 of the first commit's EngineConfigurer.kt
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
