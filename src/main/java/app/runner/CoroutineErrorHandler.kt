/*
 * A coroutine exception handler whose reaction depends on which of four targets it was built with.
 * Each public constructor fixes a kind code and keeps the target, and handleException casts the
 * target back by that code. A service gets an unexpected error swapped in, a stream session has
 * its server stopped and cleared before an error state is sent, a screen capture is told of the
 * error, and the state machine receives an error event.
 */
package app.runner

import android.app.NotificationManager
import app.response.ErrorState
import capture.ScreenCapture
import errors.AppError
import errors.PortInUseError
import errors.ServerError
import errors.UnexpectedError
import solmenia.app.chromecast.services.AppService
import java.io.IOException
import java.net.BindException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import server.StreamSession
import state.AppStateMachineImpl
import state.ErrorEvent

/**
 * The constructor is private so that only the typed constructors pair each kind with its target; a
 * mismatched pair would make the cast in handleException throw.
 */
class CoroutineErrorHandler private constructor(val kind: Int, val target: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    constructor(capture: ScreenCapture) : this(2, capture)
    constructor(stateMachine: AppStateMachineImpl) : this(3, stateMachine)
    constructor(session: StreamSession) : this(1, session)
    constructor(service: AppService) : this(0, service)

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // Any kind other than 0, 1 or 2 falls to the else branch, which the constructors only
        // reach with 3.
        when (kind) {
            0 -> {
                val service = target as AppService
                // Updates an application error notification
                val newError: AppError? = UnexpectedError
                val currentError = service.appError.getAndSet(newError)
                val isNeedUpdate = currentError != newError
                if (isNeedUpdate && newError == null) {
                    (service.notificationHelper.notificationManager as NotificationManager).cancel(50)
                }
            }

            1 -> {
                val session = target as StreamSession
                // The server is stopped and its reference cleared before reporting, so a failed
                // server coroutine leaves no server held in the session.
                session.server?.stop(0L, 250)
                session.server = null
                // BindException is tested before IOException because it is a subclass of it; in
                // the reverse order port clashes would never be reported. Other I/O failures send
                // nothing.
                when (throwable) {
                    is BindException -> {
                        session.send(ErrorState(PortInUseError))
                    }

                    is IOException -> {}
                    else -> session.send(ErrorState(ServerError))
                }
            }

            2 -> (target as ScreenCapture).onError(UnexpectedError)
            else -> (target as AppStateMachineImpl).sendEvent(ErrorEvent(UnexpectedError), 0L)
        }
    }
}
