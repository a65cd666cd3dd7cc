/*
 * Once a second while the scope is active, removes finished entries past their expiry from the
 * shared CacheState. It then sums each entry's byte counter and resets it, and pushes that total
 * into the sample window. Last, it sends entry snapshots and samples, each sorted, as two
 * StatsUpdate events.
 */
package app.response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import monitor.CacheState
import network.CacheSample
import sorting.FieldComparator

class MetricsSampler(val state: CacheState) {

    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val now = System.currentTimeMillis()
            // Drop finished entries whose removal time has passed.
            val iterator = state.entries.values.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Both fields are read under the entry's lock, the same lock used for the counter
                // resets.
                val expired = synchronized(entry) { entry.finished && entry.expiresAt <= now }
                if (expired) {
                    iterator.remove()
                }
            }
            var delta = 0L
            for (entry in state.entries.values) {
                delta += entry.bytesSinceSample
            }
            for (entry in state.entries.values) {
                synchronized(entry) {
                    entry.bytesSinceSample = 0L
                }
            }
            // Dropping the oldest sample before adding the new one keeps the window length fixed;
            // removeFirst throws if samples is empty.
            state.samples.removeFirst()
            state.samples.addLast(CacheSample(now, delta))

            state.dispatcher.invoke(StatsUpdate(state.entries.values.map { it.snapshot() }.sortedWith(FieldComparator(2))))

            state.dispatcher.invoke(StatsUpdate(state.samples.sortedWith(FieldComparator(3))))

            delay(1000L)
        }
    }
}
