package app.chromecast.cloud

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.support.MediaScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BucketViewModel(private val bucketId: String, private val isPhoto: Boolean) : BaseViewModel() {
    val items = MutableLiveData<List<Any>>()

    /** Loads the items unless the list on screen already shows them. */
    fun refresh(context: Context?, currentList: List<Any>) {
        if (context == null || currentList.isNotEmpty()) return
        viewModelScope.launch { loadBuckets(context) }
    }

    suspend fun loadBuckets(context: Context) {
        loadingData.value = true

        val result = withContext(Dispatchers.IO) {
            val scanner = MediaScanner(context)

            when {
                // An empty bucketId means every bucket. Items are concatenated in bucket order,
                // and items whose id is null are skipped.
                bucketId == "" -> {
                    val buckets = if (isPhoto) scanner.imageBuckets else scanner.videoBuckets
                    val allItems = ArrayList<Any>()
                    buckets.forEach { bucket -> bucket.id?.let { allItems.addAll(if (isPhoto) scanner.getImagesInBucket(it) else scanner.getVideosInBucket(it)) } }
                    allItems
                }
                isPhoto -> scanner.getImagesInBucket(bucketId)
                else -> scanner.getVideosInBucket(bucketId)
            }
        }

        items.value = result
        loadingData.value = false
        // An empty result counts as an error, the same as in the song list.
        errorData.value = result.isEmpty()
    }
}
