package app.runner

import errors.AppError

/**
 * Snapshot built by ServiceStateUpdater; isStreaming holds the same value that is written to
 * AppService.running.
 */
data class ServiceState(
    val isStreaming : Boolean,
    val isBusy : Boolean,
    val waitingForCastPermission : Boolean,
    val netInterfaces : List<*>,
    val appError : AppError?
)
