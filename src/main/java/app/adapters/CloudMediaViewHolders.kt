package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.MediaThumbnailBinding
import app.binding.VideoItemBinding
import app.chromecast.cloud.MediaItemSelectionViewModel
import app.chromecast.cloud.VideoRowViewModel

/**
 * The rows of CloudMediaAdapter. A tap on a row hands its position to the adapter's listener.
 */
class PhotoViewHolder(val adapter: CloudMediaAdapter, val binding: MediaThumbnailBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = MediaItemSelectionViewModel()

    init {
        binding.root.setOnClickListener { adapter.listener(bindingAdapterPosition) }
    }
}

class WebImageViewHolder(val adapter: CloudMediaAdapter, val binding: MediaThumbnailBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = MediaItemSelectionViewModel()

    init {
        binding.root.setOnClickListener { adapter.listener(bindingAdapterPosition) }
    }
}

class VideoViewHolder(val adapter: CloudMediaAdapter, val binding: VideoItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = VideoRowViewModel()

    init {
        binding.root.setOnClickListener { adapter.listener(bindingAdapterPosition) }
    }
}

/** The loading row shown after the items while the next page loads. */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
