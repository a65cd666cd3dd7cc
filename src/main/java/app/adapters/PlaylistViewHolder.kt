package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaylistItemBinding
import app.chromecast.cloud.PlaylistRowViewModel

/** An IPTV playlist row (name and URL); a tap gives the adapter's listener the row's position. */
class PlaylistViewHolder(val adapter: DeviceAdapter, val binding: PlaylistItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = PlaylistRowViewModel()

    init {
        binding.root.setOnClickListener { adapter.listener(bindingAdapterPosition) }
    }
}
