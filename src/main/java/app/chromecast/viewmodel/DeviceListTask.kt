/*
 * Runnable that acts on ListDeviceActivity's device adapter. Operation 0 sets pausedState to
 * whether the list is empty and logs an analytics event when no device was found. Any other value
 * clears the list.
 */
package app.chromecast.viewmodel

import android.os.Bundle
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activity.ListDeviceActivity

class DeviceListTask(
        val activity: ListDeviceActivity,
        val operation: Int
) : Runnable {

    override fun run() {
        if (operation == 0) {
            activity.deviceAdapter.run {
                activity.viewModel.pausedState.value = items.size == 0
                if (items.size == 0) {
                    val bundle = Bundle()
                    val event = "zz_device_not_found"
                    CastApplication.instance.firebaseAnalytics.logEvent(event, bundle)
                }
            }
        } else {
            activity.deviceAdapter.run {
                items.clear()
                // The adapter is notified of the whole clear at once.
                notifyDataSetChanged()
            }
        }
    }
}
