package solmenia.app.chromecast.models

import android.database.Cursor
import android.provider.MediaStore
import media.MediaKind

/**
 * One song of the phone's music, cast as audio from its file. albumId finds the album art.
 */
data class Song(
    val id: Long,
    val title: String?,
    val artist: String?,
    val albumId: Long,
    override val path: String,
) : MediaItem(title, path, null, MediaKind.AUDIO) {
    companion object {
        /** Reads the row the cursor is on; the query must project these columns. */
        fun fromCursor(cursor: Cursor): Song = Song(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
        )
    }
}
