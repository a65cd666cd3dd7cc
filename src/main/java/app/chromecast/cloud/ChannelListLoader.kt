package app.chromecast.cloud

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelListLoader(private val viewModel: ConnectionViewModel, private val context: Context) {
    suspend fun load() {
        viewModel.loadingData.value = true
        // The IO result is cast to a mutable list, so any other type throws ClassCastException
        // here. An empty list sets errorData.
        val items: MutableList<Any?> = withContext(Dispatchers.IO) { CastAvailabilityChecker(
            this@ChannelListLoader.viewModel, null, this@ChannelListLoader.context).invoke(this, null) } as MutableList<Any?>
        viewModel.connectionEvents.value = items
        viewModel.loadingData.value = false
        viewModel.errorData.value = items.isEmpty()
    }
}
