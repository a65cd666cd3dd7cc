/*
 * Turns one of three asynchronous results into UI updates, chosen by kind: an install-request
 * outcome for ScreenMirrorFragment, and load errors for PhotosViewModel and ChannelsViewModel. The
 * caller fixes kind, target and argument at construction, and invoke later receives the result as
 * value. invoke then casts all three to the types the chosen branch needs. Each branch returns
 * Unit, as does any kind other than 1, 2 or 3. A target, argument or value of the wrong type makes
 * its cast throw ClassCastException.
 */
package dispatch

import app.chromecast.cloud.PhotosViewModel
import app.chromecast.cloud.ChannelsViewModel

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

import kotlin.jvm.internal.Ref

import app.support.CommonUtils

import app.chromecast.support.ScreenMirrorDialogClickListener

/**
 * Same shape as TaskRunnable: kind selects the branch, target and argument are cast per branch,
 * and value is the value the callback receives.
 */
internal class CallbackFunction(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val progressDialog = target as Ref.ObjectRef<ProgressDialog?>
                val fragment = argument as ScreenMirrorFragment
                val isSelected = value as Boolean

                val shownDialog = progressDialog.element
                // Only a showing dialog is dismissed, and clearing element afterwards stops a
                // later call from dismissing it again.
                if (shownDialog?.isShowing == true) {
                    progressDialog.element?.dismiss()
                    progressDialog.element = null
                }

                if (isSelected) {
                    // If the fragment is detached its context is null, so no dialog appears, but
                    // the analytics event below is still logged.
                    fragment.context?.let { context ->
                        val dialogBuilder = AlertDialog.Builder(context)
                        dialogBuilder.setTitle(fragment.getString(R.string.roku_channel_install_title))
                        dialogBuilder.setMessage(fragment.getString(R.string.roku_channel_install_message))
                        // The dialog cannot be cancelled, so the user must pick one of the two
                        // buttons.
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton(
                            fragment.getString(R.string.roku_channel_install_add),
                            ScreenMirrorDialogClickListener(fragment, 4)
                        )
                        dialogBuilder.setNegativeButton(
                            fragment.getString(R.string.roku_channel_install_cancel),
                            ScreenMirrorDialogClickListener(fragment, 0)
                        )
                        // The new dialog replaces whatever the fragment's dialog field held
                        // before.
                        fragment.dialog = dialogBuilder.create()
                        fragment.dialog?.show()
                        // Button colors are set only after show, since AlertDialog.getButton
                        // returns null before the dialog is shown, and the ?. calls skip any
                        // button that is missing.
                        fragment.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTextColor(ContextCompat.getColor(context, R.color.dialog_button_color))
                        fragment.dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                            ?.setTextColor(ContextCompat.getColor(context, R.color.dialog_button_color))
                    }

                    val bundle = Bundle()
                    // The name is 41 characters long, so take(40) drops its last letter and the
                    // logged event ends in succeede.
                    val eventName = "zz_request_install_roku_channel_succeeded".take(40)
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                } else {
                    fragment.context?.let { context ->
                        CommonUtils.showDialog(
                            context,
                            fragment.getString(R.string.dialog_error_title),
                            fragment.getString(R.string.roku_channel_install_failed),
                        )
                    }
                    val bundle = Bundle()
                    val eventName = "zz_request_install_roku_channel_failed"
                    CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
                }
                Unit
            }

            2 -> {
                val viewModel = target as PhotosViewModel
                val context = argument as Context
                val throwable = value as Throwable
                // value carries the failure, so loading is switched off and the empty state on
                // before the error dialog shows throwable.localizedMessage.
                viewModel.loadingFlag.value = false
                viewModel.emptyFlag.value = true
                CommonUtils.showDialog(
                    context,
                    context.getString(R.string.dialog_error_title),
                    throwable.localizedMessage,
                    positive = context.getString(R.string.dialog_ok),
                )
                throwable.printStackTrace()
                Unit
            }

            3 -> {
                val viewModel = target as ChannelsViewModel
                val activity = argument as FragmentActivity
                val throwable = value as Throwable
                viewModel.loadingData.value = false
                viewModel.errorData.value = true
                // No dialog is shown while the activity is finishing, because it would attach to a
                // window that is going away; the two flags are still updated.
                if (!activity.isFinishing) {
                    CommonUtils.showDialog(
                        activity,
                        activity.resources.getString(R.string.dialog_error_title),
                        throwable.localizedMessage,
                        positive = activity.resources.getString(R.string.dialog_ok),
                    )
                }
                Unit
            }

            else -> Unit
        }
    }
}
