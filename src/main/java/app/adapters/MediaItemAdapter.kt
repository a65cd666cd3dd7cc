package app.adapters

import app.binding.DriveItemBinding
import app.binding.DriveItemBindingImpl
import app.binding.MediaThumbnailBinding
import app.binding.SongItemBinding
import app.binding.SongItemBindingImpl
import app.drive.DriveItemHandler
import app.music.SongListHandler
import app.storage.MediaDeviceHandler
import android.content.ContentUris
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.models.MediaDevice
import solmenia.app.chromecast.models.Song

/**
 * The listener type picks both mode and the diff itemType: Drive items mode 0 with 1, media
 * devices mode 1 with 3, songs mode 2 with 6. The two must agree, or the casts in ItemDiffCallback
 * fail. Each row's holder tells the listener which item was tapped.
 */
class MediaItemAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {

    val mode: Int
    val listener: Any

    constructor(listener: SongListHandler) : super(ItemDiffCallback(itemType = 6)) {
        mode = 2
        this.listener = listener
    }

    constructor(listener: MediaDeviceHandler) : super(ItemDiffCallback(itemType = 3)) {
        mode = 1
        this.listener = listener
    }

    constructor(listener: DriveItemHandler) : super(ItemDiffCallback(itemType = 1)) {
        mode = 0
        this.listener = listener
    }

    private fun bindDriveItem(holder: DriveItemViewHolder, pos: Int) {
        val item = getItem(pos) as GoogleDriveItem
        holder.viewModel.name.value = item.name
        holder.viewModel.thumbnail.value = item.thumbnailLink
        holder.viewModel.mimeType.value = item.mimeType
        // Checked against "image/" and "video/"; a match on either makes it true.
        holder.viewModel.isMedia.value =
            item.mimeType.startsWith("image/") || item.mimeType.startsWith("video/")
        val binding = holder.binding as DriveItemBindingImpl
        // Setting the view model marks it dirty, notifies and rebinds.
        binding.viewModel = holder.viewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> DriveItemViewHolder(
                this,
                DriveItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> MediaDeviceViewHolder(
                this,
                MediaThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> SongViewHolder(
                this,
                SongItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (mode) {
            0 -> {
                bindDriveItem(holder as DriveItemViewHolder, pos);
            }

            1 -> {
            val device = getItem(pos) as MediaDevice
            val holder = holder as MediaDeviceViewHolder
            // This branch only calls selectItem and setViewModel; it sets no dirty flag.
            holder.viewModel.selectItem(device)
            holder.binding.setViewModel(holder.viewModel)
        }

            else -> {
            val item = getItem(pos) as Song
            val holder = holder as SongViewHolder
            holder.viewModel.title.value = item.title
            holder.viewModel.artist.value = item.artist
            // Art is looked up by albumId, not the song id, so songs on one album share art; for
            // example, albumId 7 gives .../albumart/7.
            holder.viewModel.artUri.value =
                ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"), item.albumId
                )
            val binding = holder.binding as SongItemBindingImpl
            // Setting the view model marks it dirty, notifies and rebinds.
            binding.viewModel = holder.viewModel
        }
        }
    }
}
