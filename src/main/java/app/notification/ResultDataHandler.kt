package app.notification

import android.content.Context
import android.content.Intent
import notification.IntentAction

/**
 * The user allowed the screen capture: data, the capture intent's result, goes to AppService.
 */
class ResultDataHandler(private val data: Intent) {
    fun handle(context: Context) {
        IntentAction.ProjectionResult(data).sendToAppService(context)
    }
}
