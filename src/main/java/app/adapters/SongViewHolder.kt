package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.SongItemBinding
import app.chromecast.cloud.MusicRowViewModel
import app.music.SongListHandler
import solmenia.app.chromecast.models.Song

/**
 * A song row; a tap reports the song's id and position to the adapter's listener.
 */
class SongViewHolder(adapter: MediaItemAdapter, val binding: SongItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = MusicRowViewModel()

    init {
        binding.root.setOnClickListener {
            val song = adapter.currentList[bindingAdapterPosition] as Song
            (adapter.listener as SongListHandler).invoke(song.id, bindingAdapterPosition)
        }
    }
}
