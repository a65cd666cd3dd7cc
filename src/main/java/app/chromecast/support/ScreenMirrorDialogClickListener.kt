/*
 * Handles the buttons of the Roku channel dialogs, with the branch chosen by the ordinal given at
 * construction. The branches send a Roku key, dismiss or replace the fragment's current dialog and
 * log an event. The Add branch builds the follow-up dialog with a new instance of this class at
 * ordinal 1, so its "Got it" button leads on to the input dialog. It also schedules
 * watchRokuChannelInstall.
 */
package app.chromecast.support

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.content.ContextCompat
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import roku.RokuKey
import roku.sendKeyEvent

/**
 * Roku channel dialog button handlers.
 *
 * action ordinals:
 *   0 = Cancel     → send Home, dismiss, log zz_tap_cancel_add_roku_channel
 *   1 = "Got it"   → open the input dialog, log zz_tap_got_it_roku_channel
 *   2 = "Re-enter" → dismiss, send Up, re-open the input dialog, log zz_tap_re_enter_roku_channel
 *   3 = Cancel     → send Home, dismiss, log zz_tap_cancel_add_roku_channel
 *   else = "Add"   → send Select, dismiss, show the follow-up dialog, log zz_tap_add_roku_channel
 */
class ScreenMirrorDialogClickListener(
    private val fragment: ScreenMirrorFragment,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * The which argument is ignored; only the stored ordinal chooses what runs.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            // Ordinals 0 and 3 run the same steps and log the same event.
            0 -> {
                sendKeyEvent(RokuKey.HOME)
                fragment.dialog?.dismiss()
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_cancel_add_roku_channel", Bundle())
            }
            1 -> {
                // Unlike ordinal 2, this does not dismiss fragment.dialog before opening the input
                // dialog.
                fragment.showInputDialog()
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_got_it_roku_channel", Bundle())
            }
            2 -> {
                fragment.dialog?.dismiss()
                // Up is sent after the dismiss and before the input dialog is reopened.
                sendKeyEvent(RokuKey.UP)
                fragment.showInputDialog()
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_re_enter_roku_channel", Bundle())
            }
            3 -> {
                sendKeyEvent(RokuKey.HOME)
                fragment.dialog?.dismiss()
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_cancel_add_roku_channel", Bundle())
            }
            else -> {
                // Select reaches the Roku device before the current dialog is dismissed.
                sendKeyEvent(RokuKey.SELECT)
                fragment.dialog?.dismiss()

                // With no context there is no follow-up dialog, but the delayed watch and the log
                // still run.
                fragment.context?.let { ctx ->
                    val alertDialog = AlertDialog.Builder(ctx)
                        .setTitle(fragment.getString(R.string.roku_channel_added_title))
                        .setMessage(fragment.getString(R.string.roku_channel_added_message))
                        .setCancelable(false)
                        .setPositiveButton(
                            fragment.getString(R.string.roku_channel_got_it),
                            ScreenMirrorDialogClickListener(fragment, 1)
                        )
                        .create()
                    // The new dialog is stored in fragment.dialog so that later clicks, here or in
                    // MirrorButtonClickListener, dismiss this one.
                    fragment.dialog = alertDialog
                    alertDialog.show()
                    // The colors are set after show(), because AlertDialog buttons are looked up
                    // from the shown dialog.
                    fragment.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                        ?.setTextColor(ContextCompat.getColor(ctx, R.color.dialog_button_color))
                    fragment.dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                        ?.setTextColor(ContextCompat.getColor(ctx, R.color.dialog_button_color))
                }

                // Follow up after 10 seconds
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    // This runs on the main looper once the 10000 ms have passed, after the
                    // follow-up dialog has been shown.
                    fragment.watchRokuChannelInstall()
                }, 10000)

                // The event is logged at once, not after the delay.
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_add_roku_channel", Bundle())
            }
        }
    }
}
