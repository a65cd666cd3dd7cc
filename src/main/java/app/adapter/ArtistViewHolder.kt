package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerItemSongArtistBinding
import app.chromecast.cloud.ArtistRowViewModel
import app.chromecast.viewmodel.ViewClickListener

/**
 * An artist of the phone's music; a tap opens the artist's songs.
 */
class ArtistViewHolder(val binding: RecyclerItemSongArtistBinding) : RecyclerView.ViewHolder(binding.root) {
    val viewModel = ArtistRowViewModel()

    init {
        binding.listener = ViewClickListener(this, 6)
    }
}
