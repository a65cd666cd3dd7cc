/*
 * Lets ViewModelProvider build a BucketViewModel for one bucket id and media kind; the cast is
 * unchecked.
 */
package app.chromecast.cloud

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class BucketViewModelFactory(private val bucketId: String, private val isPhoto: Boolean) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BucketViewModel(bucketId, isPhoto) as T
    }
}
