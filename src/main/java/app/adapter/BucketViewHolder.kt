package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerItemAlbumBinding
import app.chromecast.cloud.BucketRowViewModel
import app.chromecast.viewmodel.ViewClickListener

/**
 * A folder (bucket) of photos or videos; a tap opens its items.
 */
class BucketViewHolder(val binding: RecyclerItemAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
    val viewModel = BucketRowViewModel()

    init {
        binding.root.setOnClickListener(ViewClickListener(this, 4))
    }
}
