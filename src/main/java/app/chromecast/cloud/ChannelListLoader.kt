/*
 * Parses a Retrofit response body into M3U channel items on the IO dispatcher and publishes them
 * to ChannelsViewModel. It sets errorData when the parsed list is empty.
 */
package app.chromecast.cloud

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import solmenia.app.chromecast.models.M3UItem

class ChannelListLoader(private val viewModel: ChannelsViewModel, private val response: Response<*>) {
    suspend fun load() {
        @Suppress("UNCHECKED_CAST")
        val items = withContext(Dispatchers.IO) { readResponseBody(this@ChannelListLoader.response as Response<ResponseBody>) as List<M3UItem> }
        // Unlike the album and artist loaders, this one only clears loadingData and never sets it.
        viewModel.loadingData.value = false
        viewModel.channels.value = items
        viewModel.errorData.value = items.isEmpty()
    }
}
