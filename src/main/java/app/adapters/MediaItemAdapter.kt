package app.adapters

import app.binding.DriveItemBinding
import app.binding.DriveItemBindingImpl
import app.binding.MediaThumbnailBinding
import app.binding.SongItemBinding
import app.binding.SongItemBindingImpl
import app.callback.Callback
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
 * fail.
 */
class MediaItemAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {

    val mode: Int
    val listener: Callback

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
        holder.viewModel.currentFolder.k(item.name)
        holder.viewModel.folderItems.k(item.thumbnailLink)
        holder.viewModel.folderName.k(item.mimeType)
        // Checked against "image/" and "video/"; a match on either makes it true.
        holder.viewModel.isLoading.k(
            z6.j.l0(item.mimeType, "image/") || z6.j.l0(item.mimeType, "video/")
        );
        val binding = holder.binding as DriveItemBindingImpl
        binding.viewModel = holder.viewModel
        // mark the view model binding as dirty, notify and rebind
        synchronized(binding) {
            // 0x20 applies to Drive item bindings, while song bindings use 0x10. Each bit is
            // specific to its binding class.
            binding.dirtyFlags = binding.dirtyFlags or 0x20L
        }
        binding.w(2)
        binding.R();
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
            // This branch only calls bindDevice and setViewModel; it sets no dirty flag.
            holder.viewModel.bindDevice(device)
            holder.binding.setViewModel(holder.viewModel)
        }

            else -> {
            val item = getItem(pos) as Song
            val holder = holder as SongViewHolder
            holder.viewModel.songTitle.k(item.title)
            holder.viewModel.songArtist.k(item.artist)
            // Art is looked up by albumId, not the song id, so songs on one album share art; for
            // example, albumId 7 gives .../albumart/7.
            holder.viewModel.albumArt.k(
                ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"), item.albumId
                )
            )
            val binding = holder.binding as SongItemBindingImpl
            binding.viewModel = holder.viewModel
            synchronized(binding) {
                binding.dirtyFlags = binding.dirtyFlags or 0x10L
            }
            binding.w(2)
            binding.R()
        }
        }
    }
}
