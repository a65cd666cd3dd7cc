/*
 * Loads music tracks from MediaStore's external audio table and publishes them through LiveData.
 * The load can be limited to one album or one artist. refresh starts a load in viewModelScope only
 * when a context exists and the visible list is empty. loadSongs sets loadingData, runs the query
 * on the IO dispatcher and posts the songs. It then clears loadingData and sets errorData when
 * nothing was found.
 */
package app.chromecast.cloud

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import solmenia.app.chromecast.models.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * -1 means no filter. If both ids are given, only albumId is used.
 */
class SongListViewModel(private val albumId: Long = -1L, private val artistId: Long = -1L) : BaseViewModel() {

    val songs: MutableLiveData<ArrayList<Song>?> = MutableLiveData()

    /** Loads the songs unless the list on screen already shows them. */
    fun refresh(context: Context?, currentList: List<Any>) {
        if (context == null || currentList.isNotEmpty()) return
        viewModelScope.launch { loadSongs(context) }
    }

    suspend fun loadSongs(context: Context) {
        loadingData.value = true

        val result = withContext(Dispatchers.IO) {
            val audioProjection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.GENRE_ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.GENRE,
                // The file itself, which the phone serves to the TV.
                MediaStore.Audio.Media.DATA
            )

            // These are column names, not indices: entries 3 and 5 of the projection are ALBUM_ID
            // and ARTIST_ID, used to build the selection.
            val albumIdIndex = audioProjection[3]
            val artistIdIndex = audioProjection[5]

            val audioRequestUris = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            // The selection keeps only rows flagged as music with a non-empty title, and at most
            // one placeholder argument is added.
            val whereConditions = StringBuilder("is_music=1 AND title != ''")
            val conditionsArray: Array<String>?

            if (albumId != -1L) {
                whereConditions.append(" AND $albumIdIndex =?")
                conditionsArray = arrayOf(albumId.toString())
            } else if (artistId != -1L) {
                whereConditions.append(" AND $artistIdIndex =?")
                conditionsArray = arrayOf(artistId.toString())
            } else {
                conditionsArray = null
            }

            // Ascending by date_added, so walking from the last row backwards yields the newest
            // songs first.
            val sortOrder = "date_added"
            val resultCursor = context.contentResolver.query(
                audioRequestUris,
                audioProjection,
                whereConditions.toString(),
                conditionsArray,
                sortOrder
            )

            val detectedSongs = ArrayList<Song>()
            val detectedSongIDs = hashSetOf<Long>()

            // Walk from the newest entry backwards, keeping only the first song per id
            if (resultCursor != null && resultCursor.moveToLast()) {
                do {
                    // Thread.interrupted also clears the flag. On interruption the cursor is
                    // closed and an empty list comes back, which loadSongs reports through
                    // errorData.
                    if (Thread.interrupted()) {
                        resultCursor.close()
                        return@withContext ArrayList<Song>(0)
                    }

                    val foundSong = Song.fromCursor(resultCursor)
                    if (!detectedSongIDs.contains(foundSong.id)) {
                        detectedSongIDs.add(foundSong.id)
                        detectedSongs.add(foundSong)
                    }
                } while (resultCursor.moveToPrevious())
            }
            // Also closes a cursor that had no rows, where moveToLast returned false.
            resultCursor?.close()
            detectedSongs
        }

        songs.value = result
        loadingData.value = false
        // True for a query with no matches, for a null cursor and for an interrupted load.
        errorData.value = result.isEmpty()
    }
}
