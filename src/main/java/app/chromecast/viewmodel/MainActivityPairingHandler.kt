package app.chromecast.viewmodel

import androidx.core.content.ContextCompat
import dispatch.TaskRunnable
import com.connectsdk.service.DeviceService
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity

class MainActivityPairingHandler(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val type = p1 as DeviceService.PairingType
                when (type) {
                    // Each dialog is shown before its buttons are recoloured, because an
                    // AlertDialog's buttons are only available after show. -2 and -1 are the
                    // negative and positive buttons.
                    DeviceService.PairingType.FIRST_SCREEN -> {
                        activity.notConnectedDialog?.show()
                        val alertDialog = activity.notConnectedDialog
                        if (alertDialog != null) alertDialog.getButton(-2)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                        val alertDialog2 = activity.notConnectedDialog
                        if (alertDialog2 != null) alertDialog2.getButton(-1)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                    }

                    // PIN and mixed pairing both ask for input, while NONE shows nothing.
                    DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED ->
                    { activity.inputDialog?.show()
                        val alertDialog = activity.inputDialog
                        if (alertDialog != null) alertDialog.getButton(-2)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                        val alertDialog2 = activity.inputDialog
                        if (alertDialog2 != null) alertDialog2.getButton(-1)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                    }

                    DeviceService.PairingType.NONE -> Unit
                }
                return Unit
            }
            1 -> {
                val flag = p1 as Boolean?
                activity.runOnUiThread(TaskRunnable(1, activity, flag))
                return Unit
            }
            else -> {
                val v = p1 as Boolean?
                activity.runOnUiThread(MainActivityTask(activity, 0))
                return Unit
            }
        }
    }
}
