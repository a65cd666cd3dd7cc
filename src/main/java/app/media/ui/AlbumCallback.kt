package app.media.ui

import app.chromecast.cloud.AlbumListLoader
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Kind 0 handles the storage permission result, any other kind
 * submits an updated album list to the adapter.
 */
class AlbumCallback(
    private val owner: AlbumsFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {

            0 -> {
                // Kind 0 expects a Boolean; any other value makes this cast throw.
                val isGranted = value as Boolean
                val vm = owner.viewModel.value

                vm.activeData.value = isGranted

                if (isGranted) {
                    val context = owner.requireContext()
                    // Albums already loaded: nothing to do
                    val albums = vm.albums.value
                    if (albums != null && albums.isNotEmpty()) {
                        return
                    }
                    // Runs in viewModelScope, so loading outlives this view and stops only when
                    // the view model is cleared.
                    vm.viewModelScope.launch { AlbumListLoader(vm, context).load() }
                }
            }

            else -> {
                owner.songAlbumAdapter.submitList(value as List<Nothing>?)
            }
        }
    }
}
