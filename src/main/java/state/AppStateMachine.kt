package state

import android.content.Intent
import errors.AppError

/**
 * The screen mirroring states: idle, waiting for the user's screen capture permission, streaming;
 * each with or without an error.
 */
interface AppStateMachine {

    open class Event {
        /** Publish the current state again. */
        object RequestState : Event()
        /** Ask for the screen capture permission, then stream. */
        object StartStream : Event()
        object StopStream : Event()
        /** The permission was given: data is the result of the capture intent. */
        class StartProjection(val data: Intent) : Event()
        object ProjectionDenied : Event()
        /** Clear the error and start over. */
        object RecoverError : Event()
    }

    /** Handled in order, after timeout milliseconds. */
    fun sendEvent(event: Event, timeout: Long = 0)

    suspend fun destroy()
}

/** A failure to report; streaming stops. */
class ErrorEvent(val error: AppError) : AppStateMachine.Event()
