package solmenia.app.chromecast.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import errors.AppError
import errors.ServiceError

import solmenia.app.chromecast.application.CastApplication

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import notification.IntentAction
import notification.NotificationHelper

import od.f

import state.AppStateMachine
import state.AppStateMachineImpl

/**
 * Foreground service that feeds notification actions to the state machine and publishes events to
 * bound clients through LocalBinder.
 */
class AppService : Service() {

    private var stateMachine: AppStateMachineImpl? = null

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails. A lagging subscriber sees only the
     * newest event, and with no subscriber the event is lost.
     */
    private val effectChannel = MutableSharedFlow<ServiceEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var binder: LocalBinder? = LocalBinder(effectChannel)
    /**
     * Main.immediate runs effects at once when already on the main thread. Uncaught failures go to
     * the handler below instead of crashing.
     */
    private val scope = CoroutineScope(
        f.c() + Dispatchers.Main.immediate +
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    val error = ServiceError.Unhandled
                    if (pendingState.getAndSet(error) != error && error == null) {
                        notificationHelper.notificationManager.cancel(50)
                    }
                }
            }
    )
    private val destroyed = AtomicBoolean(false)
    private val pendingState = AtomicReference<AppError?>(null)
    private val notificationHelper = NotificationHelper(CastApplication.getInstance())

    class LocalBinder(stateFlow: MutableSharedFlow<ServiceEvent>) : Binder() {
        // Clients get a read-only view and cannot emit.
        val stateFlow: SharedFlow<ServiceEvent> = stateFlow
    }


    override fun onCreate() {
        super.onCreate()

        with(notificationHelper) {
            createChannels()
            // Channels must exist before the notification is posted with ID 1.
            createDefaultNotification(this@AppService, 1)
        }

        stateMachine = AppStateMachineImpl(this, ::onEffect)

    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without an action is ignored, and the service is not restarted.
        val action = intent?.getParcelableExtra<IntentAction>("EXTRA_PARCELABLE")
            ?: return START_NOT_STICKY

        // Branches that fall through assign both values, which are sent once below with no delay.
        // The other branches send or return themselves.
        val stateMachine: AppStateMachineImpl
        val event: AppStateMachine.Event
        when (action) {
            IntentAction.Play -> {
                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.RequestState
            }
            IntentAction.StartStream -> {
                // This broadcast collapses the notification shade and is limited to Android 11 and
                // lower, since Android 12 restricts it.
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
                notificationHelper.notificationManager.cancel(50)
                stopForeground(true)
                // Emitted before stopSelf so that bound clients can see Exit while still
                // connected.
                effectChannel.tryEmit(ServiceEvent.Exit)
                stopSelf()
                return START_NOT_STICKY
            }

            is IntentAction.ProjectionResult -> {
                // RequestState is sent first, then StartProjection, both without delay. Nothing is
                // sent if the state machine is gone.
                this.stateMachine?.sendEvent(AppStateMachine.Event.RequestState, 0)
                val machine = this.stateMachine ?: return START_NOT_STICKY
                machine.sendEvent(AppStateMachine.Event.StartProjection(action.data), 0)
                return START_NOT_STICKY
            }
            IntentAction.ProjectionDenied -> {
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
                notificationHelper.notificationManager.cancel(50)

                stateMachine = this.stateMachine ?: return START_NOT_STICKY
                event = AppStateMachine.Event.RecoverError
            }
            else -> return START_NOT_STICKY
        }

        stateMachine.sendEvent(event, 0)

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Blocks the calling thread for at most 2 seconds. Teardown runs before the scope is
        // cancelled because it uses the scope's context.
        runBlocking(scope.coroutineContext) {
            withTimeout(2000) {
                stateMachine?.destroy()
            }
        }
        stateMachine = null
        scope.cancel(CancellationException("AppService.destroy"))
        stopForeground(true)
        binder = null
        super.onDestroy()
    }

    /**
     * Suspends until the effect is handled, so the state machine waits for each effect in turn.
     */
    private suspend fun onEffect(effect: AppStateMachine.Effect) {
        scope.launch {
            effect.handleEffect(applicationContext)
        }.join()
    }

    companion object {

        const val DEFAULT_ID = 0
    }
}
