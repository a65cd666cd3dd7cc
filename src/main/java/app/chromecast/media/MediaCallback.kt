package app.chromecast.media

import androidx.lifecycle.viewModelScope
import app.chromecast.cloud.BucketListLoader
import connection.ConnectionOwner
import kotlinx.coroutines.launch

/**
 * Kind 0 handles the storage permission result, any other kind submits an updated folder list to
 * the adapter.
 */
class MediaCallback(
    private val owner: ConnectionOwner,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a Boolean; any other value makes this cast throw.
                val isGranted = value as Boolean
                val vm = owner.viewModel
                vm.activeData.value = isGranted
                if (isGranted) {
                    // Folders already loaded: nothing to do
                    val buckets = vm.buckets.value
                    if (buckets != null && buckets.isNotEmpty()) {
                        return
                    }
                    vm.viewModelScope.launch { BucketListLoader(vm, owner.requireContext()).load() }
                }
            }

            else -> {
                owner.bucketAdapter.submitList(value as List<Any>?)
            }
        }
    }
}
