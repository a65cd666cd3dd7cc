/*
 * Runs the screen-streaming service: it turns intents into events for a state machine and reports
 * the resulting state to the screens. onCreate sets up the notification channels and the state
 * machine, passing onEffect, through which each state change runs ServiceStateUpdater on the
 * main-thread scope before the machine goes on. Bound clients get a flow of one-off events from
 * the binder, such as Exit, while the companion's messages and running flag describe the current
 * state to any reader. onDestroy stops the machine first, then clears that state and cancels the
 * scope.
 */
package solmenia.app.chromecast.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import app.notification.ScreenShareNotifier
import app.runner.ServiceState
import app.runner.ServiceStateUpdater
import errors.AppError
import errors.UnexpectedError
import events.ServiceEvent

import solmenia.app.chromecast.application.CastApplication

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import notification.IntentAction

import state.AppStateMachine
import state.AppStateMachineImpl
import state.ServiceUpdate

class AppService : Service() {

    /**
     * Null before onCreate and after onDestroy; each intent branch that needs it returns early
     * while it is null.
     */
    private var stateMachine: AppStateMachineImpl? = null

    /**
     * Has no replay and room for one undelivered event, so tryEmit never fails, and a client that
     * is not collecting at emit time never sees the event.
     */
    private val effectChannel = MutableSharedFlow<ServiceEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Cleared in onDestroy, so a bind after that gets null.
     */
    private var binder: LocalBinder? = LocalBinder(effectChannel)
    /**
     * SupervisorJob keeps one failed child from cancelling the others; Main.immediate runs work at
     * once when already on the main thread.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate +
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

                // Any uncaught failure in the scope's coroutines lands here and is stored as
                // UnexpectedError in appError.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    val error = UnexpectedError
                    if (appError.getAndSet(error) != error && error == null) {
                        notificationHelper.notificationManager.cancel(50)
                    }
                }
            }
    )
    private val destroyed = AtomicBoolean(false)
    val appError = AtomicReference<AppError?>(null)
    val notificationHelper = ScreenShareNotifier(CastApplication.instance)

    class LocalBinder(stateFlow: MutableSharedFlow<ServiceEvent>) : Binder() {
        val stateFlow: SharedFlow<ServiceEvent> = stateFlow
    }


    override fun onCreate() {
        super.onCreate()

        with(notificationHelper) {
            // Channels are made first, since notifications on Android 8 and later need an existing
            // channel.
            createChannels()
            createDefaultNotification(this@AppService, 1)
        }

        // The machine calls back into onEffect for each update.
        stateMachine = AppStateMachineImpl(this, ::onEffect)

    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without an action is ignored, and the service is not restarted. An intent
        // with ACTION_START_STREAM and no extra starts the stream.
        val action = intent?.getParcelableExtra<IntentAction>("EXTRA_PARCELABLE")
            ?: (if (intent?.action == ACTION_START_STREAM) IntentAction.StartStream else null)
            ?: return START_NOT_STICKY

        val stateMachine: AppStateMachineImpl
        val event: AppStateMachine.Event
        // Play, StartStream, StopStream and RecoverError only pick an event here; the shared send
        // below delivers it with no delay.
        when (action) {
            IntentAction.Play -> {
                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.RequestState
            }
            IntentAction.StartStream -> {
                // Closing system dialogs collapses the notification shade; it is sent only up to
                // Android 11, where apps may still broadcast it.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.StartStream
            }
            IntentAction.StopStream -> {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.StopStream
            }

            IntentAction.Exit -> {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                // Removes notification 50 before leaving the foreground, then tells bound clients
                // to exit.
                notificationHelper.notificationManager.cancel(50)
                stopForeground(true)
                effectChannel.tryEmit(ServiceEvent.Exit)
                stopSelf()
                return START_NOT_STICKY
            }

            is IntentAction.ProjectionResult -> {
                // A state request is sent first, so StartProjection with the result data follows
                // it in order; without a machine nothing is sent.
                this.stateMachine?.sendEvent(AppStateMachine.Event.RequestState, 0)
                val machine = this.stateMachine ?: return START_NOT_STICKY
                machine.sendEvent(AppStateMachine.Event.StartProjection(action.data), 0)
                return START_NOT_STICKY
            }
            IntentAction.ProjectionDenied -> {
                // The denial is reported before the state request.
                this.stateMachine?.sendEvent(AppStateMachine.Event.ProjectionDenied, 0)
                val machine = this.stateMachine ?: return START_NOT_STICKY
                machine.sendEvent(AppStateMachine.Event.RequestState, 0)
                return START_NOT_STICKY
            }
            IntentAction.DelayedStart -> {
                // Start the stream after a 4.5 second delay
                this.stateMachine?.sendEvent(AppStateMachine.Event.StartStream, 4500)
                return START_NOT_STICKY
            }
            IntentAction.RecoverError -> {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                // Cancels notification 50 before asking the machine to recover.
                notificationHelper.notificationManager.cancel(50)

                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.RecoverError
            }
            else -> return START_NOT_STICKY
        }

        stateMachine.sendEvent(event, 0)

        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Blocks the calling thread for at most 2 seconds. Teardown runs before the scope is
        // cancelled because it uses the scope's context, less its main dispatcher: the main
        // thread waits here, so the teardown resumes, and times out, on runBlocking's own loop.
        runBlocking(scope.coroutineContext.minusKey(ContinuationInterceptor)) {
            withTimeout(2000) {
                stateMachine?.destroy()
            }
        }
        // Later intents now return early, since every branch checks for the machine.
        stateMachine = null
        running = false
        // The screens see the service gone as a stopped stream.
        messages.tryEmit(ServiceState(false, false, false, emptyList<Any>(), null))
        // Cancelling after teardown ends any coroutine still running in the scope, such as a
        // pending onEffect job.
        scope.cancel(CancellationException("AppService.destroy"))
        stopForeground(true)
        // Releasing the binder drops its reference to effectChannel.
        binder = null
        super.onDestroy()
    }

    private suspend fun onEffect(effect: ServiceUpdate) {
        // Joining makes the state machine wait until the screens are updated; a failing update
        // does not throw here, as it goes to the scope's exception handler.
        scope.launch {
            ServiceStateUpdater(effect, this@AppService).update()
        }.join()
    }

    companion object {

        const val DEFAULT_ID = 0

        /** Starts the stream (the same as IntentAction.StartStream in "EXTRA_PARCELABLE"). */
        const val ACTION_START_STREAM = "solmenia.app.chromecast.action.START_STREAM"

        /** True while the screen is streamed. */
        @Volatile
        var running = false

        /** The service's state, newest last; a new collector gets the newest at once. */
        val messages = MutableSharedFlow<ServiceState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
}
