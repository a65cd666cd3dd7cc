/*
 * Reacts to pairing and status callbacks for MainActivity, choosing its behaviour by kind. Kind 0
 * turns the pairing type a device asks for into the matching dialog and tints both of its buttons
 * with the dialog button colour. Kind 1 and every other kind post work to the UI thread, so
 * callers on other threads can still trigger view changes.
 */
package app.chromecast.viewmodel

import android.content.DialogInterface
import androidx.core.content.ContextCompat
import dispatch.TaskRunnable
import com.connectsdk.service.DeviceService
import solmenia.app.chromecast.R
import solmenia.app.chromecast.ui.activity.MainActivity

class MainActivityPairingHandler(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // A value that is not a pairing type fails this cast.
                val type = value as DeviceService.PairingType
                when (type) {
                    // Each dialog is shown before its buttons are recoloured, because an
                    // AlertDialog's buttons are only available after show.
                    DeviceService.PairingType.FIRST_SCREEN -> {
                        activity.notConnectedDialog?.show()
                        val alertDialog = activity.notConnectedDialog
                        if (alertDialog != null) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                        val alertDialog2 = activity.notConnectedDialog
                        if (alertDialog2 != null) alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                    }

                    // PIN entry and mixed pairing both open the same input dialog.
                    DeviceService.PairingType.PIN_CODE, DeviceService.PairingType.MIXED ->
                    { activity.inputDialog?.show()
                        val alertDialog = activity.inputDialog
                        if (alertDialog != null) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                        val alertDialog2 = activity.inputDialog
                        if (alertDialog2 != null) alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTextColor(ContextCompat.getColor(activity, R.color.dialog_button_color))
                    }

                    // No pairing is needed, so no dialog is shown.
                    DeviceService.PairingType.NONE -> Unit
                }
                return Unit
            }
            1 -> {
                val flag = value as Boolean?
                activity.runOnUiThread(TaskRunnable(1, activity, flag))
                return Unit
            }
            else -> {
                val v = value as Boolean?
                activity.runOnUiThread(MainActivityTask(activity, 0))
                return Unit
            }
        }
    }
}
