/*
 * Loads the artist list off the main thread and publishes it to ArtistsViewModel. It raises
 * loadingData around the fetch and sets errorData when the result is empty.
 */
package app.chromecast.cloud

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtistListLoader(private val viewModel: ArtistsViewModel, private val context: Context) {
    /**
     * Must be called on the main thread, because the LiveData setters need it; withContext returns
     * there after the IO fetch.
     */
    suspend fun load() {
        viewModel.loadingData.value = true
        val items = withContext(Dispatchers.IO) { ArtistLoader(this@ArtistListLoader.context, null).invoke(this, null) as List<*> }
        viewModel.artists.value = items
        viewModel.loadingData.value = false
        viewModel.errorData.value = items.isEmpty()
    }
}
