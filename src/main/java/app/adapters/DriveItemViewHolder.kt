package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.DriveItemBinding
import app.chromecast.cloud.DriveFileRowViewModel
import app.drive.DriveItemHandler
import solmenia.app.chromecast.models.GoogleDriveItem

/**
 * A Google Drive file or folder row; a tap reports its id and position to the adapter's listener.
 */
class DriveItemViewHolder(adapter: MediaItemAdapter, val binding: DriveItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val viewModel = DriveFileRowViewModel()

    init {
        binding.root.setOnClickListener {
            val item = adapter.currentList[bindingAdapterPosition] as GoogleDriveItem
            (adapter.listener as DriveItemHandler).invoke(item.id, bindingAdapterPosition)
        }
    }
}
