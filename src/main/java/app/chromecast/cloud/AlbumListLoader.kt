/*
 * Loads the album list off the main thread and publishes it to AlbumsViewModel. It raises
 * loadingData around the fetch and sets errorData when the result is empty.
 */
package app.chromecast.cloud

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumListLoader(private val viewModel: AlbumsViewModel, private val context: Context) {
    /**
     * Must be called on the main thread, because the LiveData setters need it; withContext returns
     * there after the IO fetch.
     */
    suspend fun load() {
        viewModel.loadingData.value = true
        val items = withContext(Dispatchers.IO) { AlbumLoader(this@AlbumListLoader.context, null).invoke(this, null) as List<*> }
        viewModel.albums.value = items
        viewModel.loadingData.value = false
        viewModel.errorData.value = items.isEmpty()
    }
}
