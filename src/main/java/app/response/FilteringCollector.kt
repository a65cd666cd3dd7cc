/*
 * Wraps a downstream collector: kind 0 forwards only non-empty byte arrays, and any other kind
 * unwraps a Y_2 state, passing on c_2's b, rethrowing P_2's b and throwing IllegalStateException
 * for N_2 or Z_2.
 */
package app.response

import kotlinx.coroutines.flow.FlowCollector
import W.N_2
import W.P_2
import W.Y_2
import W.Z_2
import W.c_2

class FilteringCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a ByteArray throws ClassCastException.
                if ((value as ByteArray).isNotEmpty()) {
                    downstream.emit(value)
                }
            }
            else -> {
                when (val state = value as Y_2) {
                    is P_2 -> throw state.b
                    is c_2 -> downstream.emit(state.b)
                    is N_2, is Z_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
        }
    }
}
