package solmenia.app.chromecast.models

import android.database.Cursor
import android.provider.MediaStore

/**
 * One album of the phone's music; its id finds the album art and the album's songs.
 */
data class Album(val id: Long, val title: String?, val artist: String?) {
    companion object {
        /** Reads the row the cursor is on; the query projects _id, album and artist. */
        fun fromCursor(cursor: Cursor): Album = Album(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)),
        )
    }
}
