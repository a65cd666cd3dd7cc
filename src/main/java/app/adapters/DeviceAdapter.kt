package app.adapters

import app.binding.DeviceItemBinding
import app.binding.PlaylistItemBinding
import app.binding.PlaylistItemBindingImpl
import app.callback.Callback
import app.chromecast.cloud.AlbumDetailViewModel
import app.lists.ListItemHandler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.device.ConnectableDevice
import solmenia.app.chromecast.models.IPTVPlaylist

/**
 * The constructor chosen fixes mode: 0 for ConnectableDevice lists and 1 for IPTVPlaylist lists.
 * Every later cast depends on it.
 */
class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val mode: Int
    val items: List<Any>
    val listener: Callback

    constructor(items: ArrayList<ConnectableDevice>, listener: ListItemHandler) : super() {
        mode = 0
        // Keeps the caller's list by reference, not a copy.
        this.items = items
        this.listener = listener
    }

    constructor(list: List<IPTVPlaylist>, listener: ListItemHandler) : super() {
        mode = 1
        this.items = list
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> this.items.orEmpty().count();

            else -> this.items.orEmpty().count()
        }
    }

    /**
     * Throws ClassCastException in mode 1, because those items are IPTVPlaylist.
     */
    fun getDevice(position: Int): ConnectableDevice {
        return items?.get(position) as ConnectableDevice
    }

    private fun bindDevice(holder: DeviceViewHolder, pos: Int) {
        val item = getDevice(pos)
        // Falls back to modelName when friendlyName is null.
        holder.viewModel.deviceName.k(item.friendlyName ?: item.modelName)
        holder.viewModel.serviceNames.k(item.connectedServiceNames)
        holder.binding.viewModel = holder.viewModel
        // mark the view model binding as dirty, notify and rebind
        synchronized(holder.binding) {
            holder.binding.dirtyFlags = holder.binding.dirtyFlags or 8L
        }
        holder.binding.w(2)
        holder.binding.R()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mode == 0) {
            val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Unlike PlaylistViewHolder, this holder has its binding and view model assigned after
            // it is constructed.
            val holder = DeviceViewHolder(binding.d)
            holder.binding = binding
            holder.viewModel = AlbumDetailViewModel()
            // The click handler is set once per created holder, not on each bind, so recycled
            // holders keep it.
            binding.clickHandler = com.google.android.material.snackbar.a_2(1, holder, this)
            synchronized(binding) {
                // Creation sets flag 4, while each bind in bindDevice sets 8.
                binding.dirtyFlags = binding.dirtyFlags or 4L
            }
            binding.w(1)
            binding.R()
            return holder
        }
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
            holder.viewModel.name.k(item.name)
            holder.viewModel.url.k(item.url)
            val binding = holder.binding as PlaylistItemBindingImpl
            binding.viewModel = holder.viewModel
            synchronized(binding) {
                binding.dirtyFlags = binding.dirtyFlags or 8L
            }
            binding.w(2)
            binding.R()
        }
    }
}
