package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerItemSongAlbumBinding
import app.chromecast.cloud.MusicRowViewModel
import app.chromecast.viewmodel.ViewClickListener

/**
 * An album of the phone's music; a tap opens its songs.
 */
class AlbumViewHolder(val binding: RecyclerItemSongAlbumBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = MusicRowViewModel()

    init {
        binding.header = ViewClickListener(this, 5)
    }
}
