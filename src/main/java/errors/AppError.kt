package errors

/**
 * What went wrong in the mirroring service; the service state carries it to the screens.
 */
sealed class AppError(val message: String)

/** A coroutine of the service failed with an exception nobody caught. */
object UnexpectedError : AppError("Unexpected error")

/** Port 7979 of the mirror web server is taken by another program. */
object PortInUseError : AppError("Port 7979 is in use")

/** The mirror web server stopped on an error. */
object ServerError : AppError("The mirror web server failed")

/** The screen capture could not start or stopped on an error. */
object CaptureError : AppError("The screen capture failed")
