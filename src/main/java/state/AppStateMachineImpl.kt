package state

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.media.projection.MediaProjectionManager
import app.response.ErrorState
import app.runner.CoroutineErrorHandler
import capture.ScreenCapture
import errors.AppError
import errors.CaptureError
import errors.ServerError
import errors.UnexpectedError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import server.StreamSession
import stream.FrameProvider

/**
 * Handles the events one at a time on the main thread and hands each resulting state to onEffect.
 * The mirror web server runs as long as the machine; the screen capture while streaming.
 */
class AppStateMachineImpl(
    private val service: Service,
    private val onEffect: suspend (ServiceUpdate) -> Unit
) : AppStateMachine {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineErrorHandler(this))
    private val events = Channel<AppStateMachine.Event>(Channel.UNLIMITED)
    private val frames = FrameProvider(service.filesDir)
    private val server = StreamSession(frames)
    private var capture: ScreenCapture? = null
    private var waitingForCastPermission = false
    private var appError: AppError? = null

    init {
        scope.launch {
            server.events.collect { event ->
                if (event is ErrorState) sendEvent(ErrorEvent(event.error ?: ServerError))
            }
        }
        scope.launch {
            for (event in events) {
                try {
                    onEvent(event)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed event must not end the loop: it is reported like any error.
                    e.printStackTrace()
                    sendEvent(ErrorEvent(UnexpectedError))
                }
            }
        }
        server.start()
    }

    override fun sendEvent(event: AppStateMachine.Event, timeout: Long) {
        if (timeout > 0) {
            scope.launch {
                delay(timeout)
                events.trySend(event)
            }
        } else {
            events.trySend(event)
        }
    }

    private suspend fun onEvent(event: AppStateMachine.Event) {
        when (event) {
            // A new projection is asked for on every start: a permission result serves once.
            AppStateMachine.Event.StartStream -> if (capture == null) waitingForCastPermission = true
            is AppStateMachine.Event.StartProjection -> {
                waitingForCastPermission = false
                // The stream is announced, and so sent to the TV, only once the server listens.
                server.starting?.join()
                if (capture == null) startCapture(event.data)
            }
            AppStateMachine.Event.ProjectionDenied -> waitingForCastPermission = false
            AppStateMachine.Event.StopStream -> stopCapture()
            AppStateMachine.Event.RecoverError -> {
                stopCapture()
                appError = null
                server.start()
            }
            is ErrorEvent -> {
                stopCapture()
                appError = event.error
            }
            // RequestState only publishes the state again.
            else -> {}
        }
        onEffect(StateUpdate(capture != null, false, waitingForCastPermission, server.netInterfaces, appError))
    }

    private fun startCapture(data: Intent) {
        val manager = service.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = manager.getMediaProjection(Activity.RESULT_OK, data)
        // Robolectric gives no projection: ScreenCapture then draws through its stand-in.
        if (projection == null && Build.FINGERPRINT != "robolectric") {
            appError = CaptureError
            return
        }
        val screenCapture = ScreenCapture(service, projection, frames) { error ->
            sendEvent(if (error == null) AppStateMachine.Event.StopStream else ErrorEvent(error))
        }
        try {
            screenCapture.start()
            capture = screenCapture
        } catch (e: Exception) {
            e.printStackTrace()
            screenCapture.stop()
            appError = CaptureError
        }
    }

    private fun stopCapture() {
        capture?.stop()
        capture = null
    }

    /** Does not suspend: AppService calls it while blocking the main thread. */
    override suspend fun destroy() {
        stopCapture()
        server.destroy()
        events.close()
        scope.cancel()
    }
}
