/*
 * Tells DiffUtil how to match and compare items for a ListAdapter, with itemType naming one model
 * class: 0 MediaBucket, 1 GoogleDriveItem, 2 M3UItem, 3 MediaDevice, 4 Album, 5 Artist and any
 * other value Song. Both methods cast to that class, so it must match the objects that are
 * submitted.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import solmenia.app.chromecast.models.Album
import solmenia.app.chromecast.models.Artist
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.models.M3UItem
import solmenia.app.chromecast.models.MediaBucket
import solmenia.app.chromecast.models.MediaDevice
import solmenia.app.chromecast.models.Song

class ItemDiffCallback(val itemType: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * DiffUtil calls this only after areItemsTheSame returned true, and the result comes from the
     * class's equals. For example, take two MediaBucket objects with the same id but a different
     * mediaCount. If equals sees the difference, the row is treated as changed in place rather
     * than removed and inserted.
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
        // Each branch casts both arguments, so an object of the wrong class throws
        // ClassCastException instead of returning false.
        return when (itemType) {
            0 -> {
                val item = oldItem as MediaBucket
                val newMediaBucket = newItem as MediaBucket
                item.id == newMediaBucket.id
            }

            1 -> {
                val item = oldItem as GoogleDriveItem
                val newEntry = newItem as GoogleDriveItem
                item.id == newEntry.id
            }

            2 -> {
                val item = oldItem as M3UItem
                val newEntry = newItem as M3UItem
                item.url == newEntry.url
            }

            3 -> {
                val item = oldItem as MediaDevice
                val newEntry = newItem as MediaDevice
                item.path == newEntry.path
            }

            4 -> {
                val item = oldItem as Album
                val newEntry = newItem as Album
                item.id == newEntry.id
            }

            5 -> {
                val item = oldItem as Artist
                val newEntry = newItem as Artist
                item.id == newEntry.id
            }

            else -> {
                val item = oldItem as Song
                val newEntry = newItem as Song
                item.id == newEntry.id
            }
        }
    }
}
