package app.adapters

import androidx.recyclerview.widget.DiffUtil
import solmenia.app.chromecast.models.Album
import solmenia.app.chromecast.models.Artist
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.models.M3UItem
import solmenia.app.chromecast.models.MediaBucket
import solmenia.app.chromecast.models.MediaDevice
import solmenia.app.chromecast.models.Song

/**
 * itemType picks the model class for both comparisons: 0 MediaBucket, 1 GoogleDriveItem, 2
 * M3UItem, 3 MediaDevice, 4 Album, 5 Artist, anything else Song. Both items are cast, so mixing
 * classes throws.
 */
class ItemDiffCallback(val itemType: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Uses ==, so each model's own equals decides.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (itemType) {
            0 -> (oldItem as MediaBucket) == (newItem as MediaBucket)
            1 -> (oldItem as GoogleDriveItem) == (newItem as GoogleDriveItem)
            2 -> (oldItem as M3UItem) == (newItem as M3UItem)
            3 -> (oldItem as MediaDevice) == (newItem as MediaDevice)
            4 -> (oldItem as Album) == (newItem as Album)
            5 -> (oldItem as Artist) == (newItem as Artist)
            else -> (oldItem as Song) == (newItem as Song)
        }
    }

    /**
     * Compares one key: url for M3UItem, path for MediaDevice, id for the rest. Equal keys match
     * here even when areContentsTheSame finds the objects unequal.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (itemType) {
            0 -> {
                val item = oldItem as MediaBucket
                val newMediaBucket = newItem as MediaBucket
                item.id == newMediaBucket.id
            }

            1 -> {
                val item = oldItem as GoogleDriveItem
                val newItem1 = newItem as GoogleDriveItem
                item.id == newItem1.id
            }

            2 -> {
                val item = oldItem as M3UItem
                val newItem1 = newItem as M3UItem
                item.url == newItem1.url
            }

            3 -> {
                val item = oldItem as MediaDevice
                val newItem1 = newItem as MediaDevice
                item.path == newItem1.path
            }

            4 -> {
                val item = oldItem as Album
                val newItem1 = newItem as Album
                item.id == newItem1.id
            }

            5 -> {
                val item = oldItem as Artist
                val newItem1 = newItem as Artist
                item.id == newItem1.id
            }

            else -> {
                val item = oldItem as Song
                val newItem1 = newItem as Song
                item.id == newItem1.id
            }
        }
    }
}
