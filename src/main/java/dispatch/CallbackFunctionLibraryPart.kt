// The parts of CallbackFunction.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 2-6 of the first commit's CallbackFunction.kt

import coroutines.CancellableTask
import coroutines.CancellableTaskImpl
import coroutines.CoroutineBuilders
import coroutines.Mapper
// ---- lines 32-50 of the first commit's CallbackFunction.kt
import functions.Callback

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import app.support.DialogHolder
import app.support.KeyValueStore

import nav.BackStackEntry
import nav.NavDestination
import nav.NavGraph
import nav.NavGraphState
import nav.NavOptionsBuilder
import nav.NavigatorProvider
import nav.NavigatorState

import sequences.SequenceUtils

import io.realm.n_2
// ---- lines 66-74 of the first commit's CallbackFunction.kt
            0 -> {
                // The pending runnable is removed whatever p1 holds, including null.
                val handler = target as HandlerPoster
                val runnable = argument as TaskRunnable
                val e = p1 as Throwable?
                handler.looperHandler.removeCallbacks(runnable)
                Unit
            }

// ---- lines 125-127 of the first commit's CallbackFunction.kt
                            null,
                            null,
                            40,
// ---- lines 179-241 of the first commit's CallbackFunction.kt
            4 -> {
                val cacheState = target as CacheState
                val pendingTask = argument as AtomicReference<Any?>
                val entry = p1 as EventHolder
                // The scope is cancelled and the cache emptied before resuming. getAndSet(null)
                // makes sure a pending task is resumed at most once, even if this runs twice.
                CoroutineBuilders.cancel(entry.scope.coroutineContext, null)
                (cacheState.entries as ConcurrentHashMap<*, *>).clear()
                val andSet = pendingTask.getAndSet(null) as CancellableTask?
                if (andSet != null) {
                    (andSet as CancellableTaskImpl).resume(Unit)
                }
                Unit
            }

            5 -> {
                val destination = target as NavDestination
                val controllerState = (argument as NavGraphState).controllerState
                val options = p1 as NavOptionsBuilder
                val animBuilder: n_2 = options.animBuilder
                animBuilder.b = 0
                animBuilder.c = 0
                // Only a NavGraph destination can receive popUpTo; any other destination keeps
                // just the zeroed animations.
                if (destination is NavGraph) {
                    val destinationMarker = NavDestination.companionMarker
                    val iterator = SequenceUtils.generate(destination, Mapper(16)).iterator()
                    var hierarchyEntry: NavDestination
                    var current: NavDestination?
                    // popUpTo is only set when no destination in this hierarchy is the current destination's parent
                    do {
                        // Exhausting the hierarchy pops up to, and including, the last destination
                        // generated from the controller's graph.
                        if (!iterator.hasNext()) {
                            val graphMarker = NavGraph.companionMarker
                            options.popUpToId = (SequenceUtils.last(
                                SequenceUtils.generate(controllerState.graph(), Mapper(17))
                            ) as NavDestination).destinationInfo.id
                            options.popUpToInclusive = true
                            return Unit
                        }
                        hierarchyEntry = iterator.next() as NavDestination
                        current = controllerState.currentDestination()
                    } while (hierarchyEntry != current?.parent)
                }
                Unit
            }

            else -> {
                val navigator = target as NavigatorProvider
                val navigatorState = argument as NavigatorState
                val entry = p1 as BackStackEntry
                val navBackStackKey = entry.key
                (entry.destination as NavDestination?)?.let {
                    // A null destination or null navigation result yields null. The same
                    // destination reuses the entry; a different one gets a new entry with its
                    // default arguments applied.
                    navigator.navigate(it, navBackStackKey.arguments(), navigatorState)?.let { navDestination ->
                        if (navDestination == it) entry else {
                            navigator.state().createBackStackEntry(
                                navDestination,
                                navDestination.withDefaultArgs(navBackStackKey.arguments())
                            )
// ---- lines 245-248 of the first commit's CallbackFunction.kt
            }
        }
    }
}
