/*
 * Lists cast target devices or IPTV playlists in a RecyclerView, backed by a list the caller
 * passes in. The constructor fixes mode, and every override branches on it. getDevice and
 * bindDevice serve only mode 0.
 */
package app.adapters

import app.binding.DeviceItemBinding
import app.binding.PlaylistItemBinding
import app.chromecast.cloud.DeviceRowViewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.device.ConnectableDevice
import solmenia.app.chromecast.models.IPTVPlaylist

/**
 * The constructor chosen fixes mode: 0 for ConnectableDevice lists and 1 for IPTVPlaylist lists.
 * Every later cast depends on it. A tap on a row gives the listener the row's position.
 */
class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val mode: Int
    /**
     * The constructors store the caller's list itself, not a copy, so later changes to that list
     * show up here once RecyclerView is notified.
     */
    val items: MutableList<Any>
    val listener: (Any?) -> Any?

    @Suppress("UNCHECKED_CAST")
    constructor(items: ArrayList<ConnectableDevice>, listener: (Any?) -> Any?) : super() {
        mode = 0
        this.items = items as MutableList<Any>
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST")
    constructor(list: List<IPTVPlaylist>, listener: (Any?) -> Any?) : super() {
        mode = 1
        this.items = list as MutableList<Any>
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> this.items.orEmpty().count();

            else -> this.items.orEmpty().count()
        }
    }

    /**
     * Only valid in mode 0; for a playlist row the cast throws ClassCastException.
     */
    fun getDevice(position: Int): ConnectableDevice {
        return items?.get(position) as ConnectableDevice
    }

    private fun bindDevice(holder: DeviceViewHolder, pos: Int) {
        val item = getDevice(pos)
        // Falls back to modelName when friendlyName is null.
        holder.viewModel.name.value = item.friendlyName ?: item.modelName
        holder.viewModel.services.value = item.connectedServiceNames
        // The setter marks the view model binding as dirty, notifies and rebinds.
        holder.binding.viewModel = holder.viewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mode == 0) {
            val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = DeviceViewHolder(binding.root)
            holder.binding = binding
            holder.viewModel = DeviceRowViewModel()
            // The position is read when the row is tapped, so it follows moves made after binding.
            // It is RecyclerView.NO_POSITION (-1) if the holder is no longer bound to this
            // adapter.
            binding.clickHandler = View.OnClickListener { listener(holder.bindingAdapterPosition) }
            return holder
        }
        // Playlist holders receive the adapter itself, instead of having a binding and view model
        // assigned here as device holders do.
        return PlaylistViewHolder(
            this,
            PlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (mode == 0) {
            val device = holder as DeviceViewHolder
            bindDevice(device, pos)
        } else {
            val item = items?.get(pos) as IPTVPlaylist
            val holder = holder as PlaylistViewHolder
            holder.viewModel.name.value = item.name
            holder.viewModel.url.value = item.url
            holder.binding.viewModel = holder.viewModel
        }
    }
}
