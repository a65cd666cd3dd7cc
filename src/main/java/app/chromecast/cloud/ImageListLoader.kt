package app.chromecast.cloud

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class ImageListLoader(private val viewModel: PlaybackViewModel, private val response: Response<*>) {
    suspend fun load() {
        // The body is read on the IO dispatcher. An empty result is reported through errorData.
        val items = withContext(Dispatchers.IO) { ResponseBodyReader(this@ImageListLoader.response) }
        viewModel.loadingData.value = false
        viewModel.playbackEvents.value = items
        viewModel.errorData.value = items.isEmpty()
    }
}
