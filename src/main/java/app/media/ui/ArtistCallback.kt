package app.media.ui

import app.chromecast.cloud.ArtistListLoader
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Kind 0 handles the storage permission result, any other kind
 * submits an updated artist list to the adapter.
 */
class ArtistCallback(
    private val owner: ArtistsFragment,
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
                    // Artists already loaded: nothing to do
                    val artists = vm.artists.value
                    if (artists != null && artists.isNotEmpty()) {
                        return
                    }
                    // Runs in viewModelScope, so loading outlives this view and stops only when
                    // the view model is cleared.
                    vm.viewModelScope.launch { ArtistListLoader(vm, context).load() }
                }
            }
            else -> {
                owner.songArtistAdapter.submitList(value as List<Nothing>?)
            }
        }
    }
}
