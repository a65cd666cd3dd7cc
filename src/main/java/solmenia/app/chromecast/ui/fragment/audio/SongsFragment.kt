/*
 * Lists songs, optionally narrowed to one album or artist, in a vertical RecyclerView fed by the
 * view model's songs LiveData. onCreate reads the ids, and onCreateView builds the adapter,
 * observes the list and then checks the audio permission. A grant that is already held, or that
 * arrives through the callback, asks the view model to refresh with the items already shown. A tap
 * either loads more songs or passes the chosen song and the whole list to the host.
 */
package solmenia.app.chromecast.ui.fragment.audio

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.MediaItemAdapter
import app.permission.PermissionFragment
import app.binding.FragmentSongsBinding
import app.music.SongListHandler
import host.ActivityHost
import app.chromecast.cloud.SongListViewModelFactory
import app.chromecast.cloud.SongListViewModel

class SongsFragment : PermissionFragment() {

    private lateinit var binding: FragmentSongsBinding
    /**
     * Scoped to this fragment and made by the factory on first use in onCreateView, after onCreate
     * has read albumId and artistId from the arguments; an album or artist gets its own list.
     */
    val viewModel: SongListViewModel by lazy {
        ViewModelProvider(this, SongListViewModelFactory(albumId, artistId))[SongListViewModel::class.java]
    }
    lateinit var songAdapter: MediaItemAdapter
    var callbacks: ActivityHost? = null
    var albumId = -1L
    var artistId = -1L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not an ActivityHost, callbacks stays null and song taps reach no one.
        callbacks = context as? ActivityHost ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 stands for an absent argument; the view model's factory gets both ids.
        albumId = arguments?.getLong("album_id", -1L) ?: -1L
        artistId = arguments?.getLong("artist_id", -1L) ?: -1L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSongsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The callback reads songAdapter, so it is set up here but only invoked by the permission
        // check below, which runs after the adapter has been assigned.
        storagePermissionCallback = { granted ->
            if (granted) {
                viewModel.refresh(context, songAdapter.currentList)
            }
        }
        context?.let {
            songAdapter = MediaItemAdapter(SongListHandler { id, pos ->
                if ((pos >= songAdapter.itemCount - 1) && (id == null)) {
                    viewModel.refresh(context, songAdapter.currentList)
                } else {
                    // Any other tap sends the id to the host, then the whole current list with the
                    // tapped position.
                    callbacks?.onSelectSong(id)
                    callbacks?.onSelectMediaSource(songAdapter.currentList, pos)
                }
            })
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.adapter = songAdapter
        }
        // Each new song list replaces the adapter's list, and the observer lives only as long as
        // the view.
        viewModel.songs.observe(viewLifecycleOwner) { songAdapter.submitList(it as List<Any>?) }
        context?.let {
            // Android 13 (TIRAMISU) and later check READ_MEDIA_AUDIO; older versions check
            // READ_EXTERNAL_STORAGE.
            val audioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                READ_MEDIA_AUDIO
            } else {
                READ_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(it, audioPermission) == PackageManager.PERMISSION_GRANTED) {
                storagePermissionCallback(true)
            } else {
                // requestPermissions comes from PermissionFragment; the refresh happens only when
                // the callback receives true.
                requestPermissions(arrayOf(audioPermission))
            }
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

}
