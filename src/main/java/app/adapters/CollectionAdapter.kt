/*
 * Shows media buckets, albums or artists from the list submitted to this ListAdapter, and the
 * constructor's viewType fixes which one for every row. onCreateViewHolder and onBindViewHolder
 * both switch on that field, so creation and binding always agree on the holder class. The diff
 * callback passed in decides how list updates are matched.
 */
package app.adapters

import app.adapter.AlbumViewHolder
import app.adapter.ArtistViewHolder
import app.adapter.BucketViewHolder
import app.binding.RecyclerItemAlbumBinding
import app.binding.RecyclerItemSongAlbumBinding
import app.binding.RecyclerItemSongAlbumBindingImpl
import app.binding.RecyclerItemSongArtistBinding
import app.binding.RecyclerItemSongArtistBindingImpl
import media.MediaKind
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
 * getItemViewType is not overridden, so RecyclerView always passes 0 to onCreateViewHolder; the
 * field, read there as this.viewType, is what matters. With ItemDiffCallback, its itemType must
 * name the same class, or its casts throw: 0 for buckets, 4 for albums and 5 for artists.
 */
class CollectionAdapter(diffCallback: DiffUtil.ItemCallback<Any>, val viewType: Int) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    private fun bindBucket(holder: BucketViewHolder, pos: Int) {
        val item = getItem(pos) as MediaBucket
        // orEmpty turns a null id, cover path or name into an empty string, so these three view
        // model values are never null.
        holder.viewModel.id.value = item.id.orEmpty()
        holder.viewModel.coverPath.value = item.coverImagePath.orEmpty()
        holder.viewModel.name.value = item.name.orEmpty()
        holder.viewModel.count.value = item.mediaCount
        // True only for IMAGE buckets; every other MediaKind gives false.
        holder.viewModel.isPhoto.value = item.itemType == MediaKind.IMAGE
        // Setting the view model marks it dirty, notifies and rebinds.
        holder.binding.viewModel = holder.viewModel
    }

    private fun bindAlbum(holder: AlbumViewHolder, pos: Int) {
        val item = getItem(pos) as Album
        holder.viewModel.title.value = item.title
        holder.viewModel.artist.value = item.artist
        holder.viewModel.artUri.value =
            ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                item.id,
            )
        holder.viewModel.albumId.value = item.id
        val binding = holder.binding as RecyclerItemSongAlbumBindingImpl
        // Setting the view model marks it dirty, notifies and rebinds.
        binding.viewModel = holder.viewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> BucketViewHolder(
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
                RecyclerItemSongArtistBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
            )
        }
    }

    /**
     * The holder cast matches onCreateViewHolder because both switch on the same field. getItem
     * still throws ClassCastException if a submitted item is of another class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as BucketViewHolder
                bindBucket(viewHolder, pos)
            }

            1 -> {
                val viewHolder = holder as AlbumViewHolder
                bindAlbum(viewHolder, pos)
            }

            else -> {
                val item = getItem(pos) as Artist
                val viewHolder = holder as ArtistViewHolder
                viewHolder.viewModel.name.value = item.name
                viewHolder.viewModel.id.value = item.id
                val binding = viewHolder.binding as RecyclerItemSongArtistBindingImpl
                // Setting the view model marks it dirty, notifies and rebinds.
                binding.viewModel = viewHolder.viewModel
            }
        }
    }
}
