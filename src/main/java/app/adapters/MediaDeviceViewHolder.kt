package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.MediaThumbnailBinding
import app.chromecast.cloud.MediaItemSelectionViewModel
import app.storage.MediaDeviceHandler

/**
 * A photo or video cell; a tap reports its position to the adapter's listener.
 */
class MediaDeviceViewHolder(adapter: MediaItemAdapter, val binding: MediaThumbnailBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = MediaItemSelectionViewModel()

    init {
        binding.root.setOnClickListener {
            val pos = bindingAdapterPosition
            (adapter.listener as MediaDeviceHandler).invoke(adapter.getItemId(pos), pos)
        }
    }
}
