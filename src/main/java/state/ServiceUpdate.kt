package state

import errors.AppError
import events.ServiceEvent

/**
 * The effects of the state machine: each event handled ends in one, which AppService turns into
 * the published ServiceState and the foreground notification.
 */
sealed class ServiceUpdate : ServiceEvent()

/** Nothing to publish. */
object EmptyUpdate : ServiceUpdate()

/** A new snapshot of the mirroring state. */
data class StateUpdate(
    val isStreaming: Boolean,
    val isBusy: Boolean,
    val waitingForCastPermission: Boolean,
    val netInterfaces: List<*>,
    val appError: AppError?
) : ServiceUpdate()
