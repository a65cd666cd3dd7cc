/*
 * Runs BucketLoader on the IO dispatcher and publishes its list to buckets, with loadingData true
 * during the load and errorData true for an empty list.
 */
package app.chromecast.cloud

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BucketListLoader(private val viewModel: BucketListViewModel, private val context: Context) {
    suspend fun load() {
        // setValue requires the main thread, so load must be called from it.
        viewModel.loadingData.value = true
        val items: MutableList<Any?> = withContext(Dispatchers.IO) { BucketLoader(
            this@BucketListLoader.viewModel, null, this@BucketListLoader.context).invoke(this, null) } as MutableList<Any?>
        viewModel.buckets.value = items
        viewModel.loadingData.value = false
        viewModel.errorData.value = items.isEmpty()
    }
}
