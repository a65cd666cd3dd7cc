package app.chromecast.viewmodel

import android.os.Bundle
import androidx.appcompat.widget.Z_2
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import app.chromecast.analytics.AnalyticsHolder

/**
 * operation 0 reports an empty list, and any other value clears all devices.
 */
class DeviceListTask(
        val activity: ListDeviceActivity,
        val operation: Int
) : Runnable {

    override fun run() {
        if (operation == 0) {
            activity.deviceAdapter.run {
                activity.viewModel.pausedState.k(items.size == 0)
                // The analytics event is logged only when the list is empty, with an empty bundle.
                if (items.size == 0) {
                    val bundle = Bundle()
                    val event = Z_2.d(40, 19, 0, "zz_device_not_found", "substring(...)")
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(event, bundle)
                }
            }
        } else {
            activity.deviceAdapter.run {
                items.clear()
                notifyDataSetChanged()
            }
        }
    }
}
