// The parts of LambdaDispatcher.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 8-17 of the first commit's LambdaDispatcher.kt
import app.coroutines.CoroutineBuilders
import app.entry.Entry
import app.errors.ErrorPagesConfig
import app.errors.StatusHandler
import app.filter.PatternGroups
import app.http.StatusCode
import app.network.RemoteAddress
import app.response.ResponseTransformer
import app.response.ResultDispatcher
import app.response.StatusResponder
// ---- lines 22-25 of the first commit's LambdaDispatcher.kt
import app.sync.LockOwner
import app.sync.ReleasableLock
import app.text.GroupCollection
import app.text.NamePattern
// ---- lines 32-35 of the first commit's LambdaDispatcher.kt
import java.net.InetAddress
import java.net.NetworkInterface
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
// ---- lines 43-47 of the first commit's LambdaDispatcher.kt

    /**
     * This lock form always uses kind 2, so invoking it releases the lock.
     */
    constructor(lock: ReleasableLock, owner: LockOwner) : this(lock, 2)
// ---- lines 73-78 of the first commit's LambdaDispatcher.kt
            2 -> {
                val lock = target as ReleasableLock
                val closeCause = arg as Throwable?
                lock.release(null)
                Unit
            }
// ---- lines 117-130 of the first commit's LambdaDispatcher.kt
                vm.loading.k(done)
                Unit
            }
            8 -> {
                val api = target as ResultDispatcher
                val config = arg as ErrorPagesConfig
                // One handler is registered under the error status code and a second one is keyed
                // by Throwable::class.
                val statusCodes = arrayOf(StatusCode.errorStatus)
                val statusResponder = StatusResponder(3, null, 0)
                val statusCode = statusCodes[0]
                config.statusHandlers.put(statusCode, StatusHandler(statusResponder, null))
                val exceptionHandler = ResponseTransformer(api, null, 0)
                config.exceptionHandlers.put(Throwable::class, exceptionHandler)
// ---- lines 136-147 of the first commit's LambdaDispatcher.kt
            10 -> {
                // True when the interface name matches a pattern of either group
                val groups = target as PatternGroups
                val remote = arg as RemoteAddress
                (groups.firstPatterns as Array<*>).any { (it as NamePattern).matches(remote.interfaceName) } ||
                        (groups.secondPatterns as Array<*>).any { (it as NamePattern).matches(remote.interfaceName) }
            }
            11 -> {
                val iface = target as NetworkInterface
                val address = arg as InetAddress
                RemoteAddress(address, iface.displayName)
            }
// ---- lines 155-178 of the first commit's LambdaDispatcher.kt
            13 -> {
                val projection = arg as KTypeProjection
                val variance = projection.variance
                val type = projection.type
                // Null variance marks a star projection. Otherwise IN with type text T gives "in
                // T", and INVARIANT gives just "T".
                if (variance == null) {
                    "*"
                } else {
                    val typeString = (type as? kotlin.jvm.internal.A_2)?.e(true) ?: type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                    }
                }
            }
            14 -> {
                val holder = target as EntryStateHolder
                val entry = arg as Entry
                androidx.core.view.l_2(1, holder, entry)
            }
            15 -> (target as ValueGenerator).invoke()
            16 -> (target as GroupCollection).group(arg as Int)
