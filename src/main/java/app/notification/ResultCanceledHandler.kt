package app.notification

import android.content.Context
import notification.IntentAction

/**
 * The user refused the screen capture: AppService stops waiting for it.
 */
class ResultCanceledHandler {
    fun handle(context: Context) {
        IntentAction.ProjectionDenied.sendToAppService(context)
    }

    companion object {
        val instance = ResultCanceledHandler()
    }
}
