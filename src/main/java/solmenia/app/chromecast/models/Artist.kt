package solmenia.app.chromecast.models

import android.database.Cursor
import android.provider.MediaStore

/**
 * One artist of the phone's music; its id finds the artist's songs.
 */
data class Artist(val id: Long, val name: String?) {
    companion object {
        /** Reads the row the cursor is on; the query projects _id and artist. */
        fun fromCursor(cursor: Cursor): Artist = Artist(
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)),
        )
    }
}
