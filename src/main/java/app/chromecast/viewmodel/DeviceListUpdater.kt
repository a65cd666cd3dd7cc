/*
 * Runnable that applies one device change to ListDeviceActivity's adapter, chosen by operation. 0
 * updates a listed device in place, 1 removes it, and any other value updates or appends it.
 * Entries match on IP address plus friendly name, so a rediscovered object replaces the old one. A
 * Fire TV device whose lowercased connected service names equal activity.dialServiceName is
 * removed but not reinserted, which keeps such devices out of the list.
 */
package app.chromecast.viewmodel

import app.devices.DeviceUtils
import com.connectsdk.device.ConnectableDevice
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import java.util.Locale

class DeviceListUpdater constructor(
        val activity: ListDeviceActivity,
        val device: ConnectableDevice,
        val operation: Int
) : Runnable {

    override fun run() {
        if (operation == 0) {
            activity.deviceAdapter.run {
                // The loop breaks right after changing items, so it never goes on indexing a list
                // whose size has changed.
                for (i in 0 until items.size) {
                    val currentDevice = getDevice(i)
                    if (currentDevice.ipAddress == device.ipAddress
                            && currentDevice.friendlyName == device.friendlyName) {
                        items.remove(currentDevice)
                        notifyDataSetChanged()
                        if (device.connectedServiceNames.orEmpty().lowercase(Locale.getDefault()) == activity.dialServiceName
                                && DeviceUtils.isFireTv(device)) {
                        } else {
                            // The device goes back at the index it was taken from, so a match at
                            // position 2 stays at position 2.
                            items.add(i, device)
                            notifyItemInserted(i)
                        }
                        break
                    }
                }
            }
        } else if (operation == 1) {
            activity.deviceAdapter.run {
                // Removal uses the device's equals; if it is absent, the list is unchanged but
                // playingState is still refreshed.
                items.remove(device)
                notifyDataSetChanged()
                // playingState is true exactly when the list is empty.
                activity.viewModel.playingState.value = items.size == 0
            }
        } else {
            activity.deviceAdapter.run {
                var found = false
                val dialServiceName = activity.dialServiceName
                for (i in 0 until items.size) {
                    val currentDevice = activity.deviceAdapter.getDevice(i)
                    if (currentDevice.ipAddress == device.ipAddress
                            && currentDevice.friendlyName == device.friendlyName) {
                        items.remove(currentDevice)
                        notifyDataSetChanged()
                        if (device.connectedServiceNames.orEmpty().lowercase(Locale.getDefault()) == dialServiceName
                                && DeviceUtils.isFireTv(device)) {
                        } else {
                            items.add(i, device)
                            notifyItemInserted(i)
                        }
                        found = true
                        break
                    }
                }
                // With no match, the device is appended and its index is items.size - 1 after the
                // add, unless the Fire TV filter drops it.
                if (!found) {
                    if (device.connectedServiceNames.orEmpty().lowercase(Locale.getDefault()) == dialServiceName
                            && DeviceUtils.isFireTv(device)) {
                    } else {
                        items.add(device)
                        notifyItemInserted(items.size - 1)
                    }
                }
                activity.viewModel.playingState.value = items.size == 0
                // A non-empty list clears the pausedState that DeviceListTask sets when discovery
                // finds nothing.
                if (items.size != 0) {
                    activity.viewModel.pausedState.value = false
                }
            }
        }
    }

}
