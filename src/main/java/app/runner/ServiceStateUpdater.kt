package app.runner

import android.app.NotificationManager
import android.os.Handler
import android.os.Looper
import app.notification.NotificationState
import solmenia.app.chromecast.services.AppService
import state.EmptyUpdate
import state.ServiceUpdate
import state.StateUpdate

internal class ServiceStateUpdater(
    private val stateSource: ServiceUpdate,
    private val service: AppService
) {
    suspend fun update() {
        val newState = stateSource
        // An EmptyUpdate, or any update that is not a StateUpdate, leaves the streaming flag,
        // emitted state and notifications unchanged.
        if (newState is EmptyUpdate) return
        if (newState !is StateUpdate) return
        val isActive = newState.isStreaming
        AppService.running = isActive
        val serviceState = ServiceState(
            isActive,
            newState.isBusy,
            newState.waitingForCastPermission,
            newState.netInterfaces,
            newState.appError
        )
        AppService.messages.emit(serviceState)
        if (isActive) {
            service.notificationHelper.updateForegroundNotification(service, NotificationState.STOP)
        } else {
            service.notificationHelper.updateForegroundNotification(service, NotificationState.START)
        }
        // Cancels the application error notification once the error is cleared
        val newError = newState.appError
        // getAndSet stores the new error before comparing, so notification 50 is cancelled only
        // when an error changes to null, not on every update without one.
        val currentError = service.appError.getAndSet(newError)
        val isNeedUpdate = currentError != newError
        if (isNeedUpdate && newError == null) {
            (service.notificationHelper.notificationManager as NotificationManager).cancel(50)
        }
        // Nothing is streamed and no screen capture is asked for (stopped, refused or failed): the
        // service ends, with its notifications and the mirror web server.
        if (!isActive && !newState.waitingForCastPermission) {
            Handler(Looper.getMainLooper()).post(ActionRunnable(service, 0))
        }
    }
}
