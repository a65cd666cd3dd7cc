/*
 * Lists the phone's photo and video folders and the files in one folder. Each public property or
 * method passes the image or video content URI and its MediaKind to buckets or items. Those query
 * the content resolver sorted by date added, newest first.
 */
package app.support

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import media.MediaKind
import solmenia.app.chromecast.models.MediaBucket
import solmenia.app.chromecast.models.MediaDevice

/**
 * Reads the phone's photos and videos from the media store: their folders (buckets), and the
 * files of one folder, newest first.
 */
class MediaScanner(private val context: Context) {
    /**
     * Each read runs a new query; nothing is cached.
     */
    val imageBuckets: List<MediaBucket>
        get() = buckets(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaKind.IMAGE)

    val videoBuckets: List<MediaBucket>
        get() = buckets(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaKind.VIDEO)

    fun getImagesInBucket(bucketId: String): List<MediaDevice> =
        items(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaKind.IMAGE, bucketId)

    fun getVideosInBucket(bucketId: String): List<MediaDevice> =
        items(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaKind.VIDEO, bucketId)

    /** One bucket per folder, in the order of their newest files; that file is the cover. */
    private fun buckets(uri: Uri, kind: MediaKind): List<MediaBucket> {
        val projection = arrayOf(
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
        )
        // LinkedHashMap keeps the order in which keys were first added. Rows arrive newest first,
        // so folders are ordered by their newest file, and that first row's path becomes the
        // cover.
        val buckets = LinkedHashMap<String, MediaBucket>()
        // A null cursor leaves the map empty, so the result is an empty list.
        context.contentResolver.query(uri, projection, null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no bucket id are skipped.
                val id = cursor.getString(0) ?: continue
                val bucket = buckets[id]
                // A folder seen again only has its count raised. For example, three rows of one
                // bucket give a count of 3, with the first row's name and path.
                buckets[id] = bucket?.copy(mediaCount = bucket.mediaCount + 1)
                    ?: MediaBucket(id, cursor.getString(1), cursor.getString(2), 1, kind)
            }
        }
        return buckets.values.toList()
    }

    /** The files of one bucket; each file is also its own thumbnail. */
    private fun items(uri: Uri, kind: MediaKind, bucketId: String): List<MediaDevice> {
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
        )
        val items = ArrayList<MediaDevice>()
        // bucketId is bound to the ? in the selection, so only that folder's rows come back,
        // newest first.
        context.contentResolver.query(
            uri, projection, "${MediaStore.MediaColumns.BUCKET_ID} = ?", arrayOf(bucketId),
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1)
                // Duration and size are read as strings, and path fills both the path and
                // thumbnail slots.
                items.add(MediaDevice(cursor.getString(0), path, path, cursor.getString(2), cursor.getString(3), kind))
            }
        }
        return items
    }
}
