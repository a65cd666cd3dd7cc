package app.media.ui

import androidx.lifecycle.viewModelScope
import solmenia.app.chromecast.models.MediaItem
import solmenia.app.chromecast.ui.fragment.audio.SongsFragment
import kotlinx.coroutines.launch

/**
 * Kind 0 handles the storage permission result, kind 1 plays the song
 * at the given position, any other kind submits an updated song list.
 */
class SongsCallback(
    private val fragment: SongsFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a Boolean; any other value makes this cast throw.
                val granted = value as Boolean
                val vm = fragment.viewModel
                vm.activeData.value = granted
                if (granted) {
                    val context = fragment.requireContext()
                    // Songs already loaded: nothing to do
                    val songs = vm.songs.value
                    if (songs != null && songs.isNotEmpty()) {
                        return
                    }
                    // Runs in viewModelScope, so loading continues past this view's lifetime.
                    vm.viewModelScope.launch { vm.loadSongs(context) }
                }
            }

            1 -> {
                val position = value as Int
                // Does nothing when callbacks is null; the cast requires songs to hold an
                // ArrayList, and position indexes into it.
                fragment.callbacks?.playMediaAt(
                    fragment.viewModel.songs.value as ArrayList<MediaItem>,
                    position
                )
            }

            else -> {
                fragment.songAdapter.submitList(value as List<Nothing>?)
            }
        }
    }
}
