/*
 * Bundles three unrelated two-argument operations behind one function type and picks one by kind.
 * Kind 0 is a suspending call: it launches ServiceStateUpdater for the event in the service's
 * scope and waits for that job through the given continuation. Kind 1 tests strict subtyping with
 * the default checker, and every other kind asks the receiver, as a SubtypeChecker, whether the
 * two types are equal.
 */
package app.runner

import coroutines.CoroutineBuilders
import solmenia.app.chromecast.service.AppService
import events.ServiceEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.i_2
import typecheck.DefaultCheckers
import typecheck.SubtypeChecker
import typecheck.TypeOrder
import typemodel.TypeNode

class AdapterFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    private val kind: Int
) : i_2(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val event = p1 as ServiceEvent
            @Suppress("UNCHECKED_CAST")
            val continuation = p2 as Continuation<Unit>
            val service = receiver as AppService
            val job = CoroutineBuilders.launch(
                service.scope,
                null,
                null,
                ServiceStateUpdater(event, service, null),
                3
            )
            // Suspends until the launched job has finished.
            val result = job.join(continuation)
            // When join finished without suspending, Unit is returned; otherwise
            // COROUTINE_SUSPENDED is passed up so the caller is resumed later through the
            // continuation.
            if (result !== COROUTINE_SUSPENDED) Unit else result
        }
        1 -> {
            val left = p1 as TypeNode
            val right = p2 as TypeNode
            // The receiver is only type-checked here; the test itself uses the default checker.
            // Two equal types give true both ways, so the result is false.
            receiver as TypeOrder
            val checker: SubtypeChecker = DefaultCheckers.checker
            // Strict subtype: left is a subtype of right, but not the other way round.
            checker.isSubtype(left, right) && !checker.isSubtype(right, left)
        }
        else -> (receiver as SubtypeChecker).isEqual(p1 as TypeNode, p2 as TypeNode)
    }
}
