package app.adapters

import app.binding.RecyclerItemAlbumBinding
import app.binding.RecyclerItemSongAlbumBinding
import app.binding.RecyclerItemSongAlbumBindingImpl
import app.binding.TitleCardBinding
import app.binding.TitleCardBindingImpl
import app.media.MediaType
import android.content.ContentUris
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import solmenia.app.chromecast.models.Album
import solmenia.app.chromecast.models.Artist
import solmenia.app.chromecast.models.MediaBucket

/**
 * Every row uses the constructor's viewType: 0 for buckets, 1 for albums, anything else for
 * artists. Each bind casts the item without checking, so every item in the list must match that
 * type or a ClassCastException is thrown.
 */
class CollectionAdapter(diffCallback: DiffUtil.ItemCallback<Any>, val viewType: Int) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    private fun bindBucket(holder: MediaBucketViewHolder, pos: Int) {
        val item = getItem(pos) as MediaBucket
        // orEmpty() turns a null id, cover path or name into an empty string, so these fields
        // never receive null.
        holder.viewModel.deviceData.k(item.id.orEmpty())
        holder.viewModel.statusData.k(item.coverImagePath.orEmpty())
        holder.viewModel.progressData.k(item.name.orEmpty())
        holder.viewModel.errorData.k(item.mediaCount)
        // True only for IMAGE buckets; every other MediaType gives false.
        holder.viewModel.readyData.k(item.itemType == MediaType.IMAGE)
        holder.binding.viewModel = holder.viewModel
        // mark the view model binding as dirty, notify and rebind
        synchronized(holder.binding) {
            // The bit ORed in belongs to this binding class. Album rows also use 0x10, but artist
            // cards use 4.
            holder.binding.dirtyFlags = holder.binding.dirtyFlags or 0x10L
        }
        holder.binding.w(2)
        holder.binding.R()
    }

    private fun bindAlbum(holder: AlbumViewHolder, pos: Int) {
        val item = getItem(pos) as Album
        holder.viewModel.albumTitle.k(item.title)
        holder.viewModel.albumArtist.k(item.artist)
        holder.viewModel.albumArt.k(
            ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                item.id,
            ),
        )
        holder.viewModel.albumId.k(item.id)
        val binding = holder.binding as RecyclerItemSongAlbumBindingImpl
        binding.viewModel = holder.viewModel
        synchronized(binding) {
            binding.dirtyFlags = binding.dirtyFlags or 0x10L
        }
        binding.w(2)
        binding.R()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the adapter-wide viewType and not the argument, so every holder this adapter
        // creates uses the same layout.
        return when (this.viewType) {
            0 -> MediaBucketViewHolder(
                RecyclerItemAlbumBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
            )

            1 -> AlbumViewHolder(
                RecyclerItemSongAlbumBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
            )

            else -> ArtistViewHolder(
                TitleCardBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as MediaBucketViewHolder
                bindBucket(viewHolder, pos)
            }

            1 -> {
                val viewHolder = holder as AlbumViewHolder
                bindAlbum(viewHolder, pos)
            }

            else -> {
                val item = getItem(pos) as Artist
                val viewHolder = holder as ArtistViewHolder
                viewHolder.viewModel.artistName.k(item.name)
                viewHolder.viewModel.artistId.k(item.id)
                val binding = viewHolder.binding as TitleCardBindingImpl
                binding.viewModel = viewHolder.viewModel
                synchronized(binding) {
                    binding.dirtyFlags = binding.dirtyFlags or 4L
                }
                binding.w(2)
                binding.R()
            }
        }
    }
}
