/*
 * Lists songs in a RecyclerView backed by SongsViewModel, whose factory receives the album and
 * artist ids read from the arguments. onCreate must run before viewModel is first read, since the
 * lazy factory captures albumId and artistId at that point. onCreateView binds the view model,
 * wires the adapter, and observes the songs list. It then loads songs at once if the audio-read
 * permission is already granted, or requests it through the base class's launcher, whose answer
 * reaches onPermissionResult.
 */
package solmenia.app.chromecast.ui.fragments.audio

import adapters.SongsAdapter
import android.Manifest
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
import audiocallbacks.SongClickListener
import audiocallbacks.SongsListCallback
import base.BaseGalleryFragment
import databinding.SongsFragmentBinding
import interfaces.FragmentHost
import viewmodels.SongsViewModel
import solmenia.app.chromecast.ui.fragments.audio.SongsViewModelFactory

class SongsFragment : BaseGalleryFragment() {
    lateinit var binding: SongsFragmentBinding
    /**
     * Built on first access, normally the setViewModel call in onCreateView, so the ids are
     * already filled in by onCreate.
     */
    val viewModel: SongsViewModel by lazy {
        ViewModelProvider(this, SongsViewModelFactory(albumId, artistId))[SongsViewModel::class.java]
    }
    lateinit var songAdapter: SongsAdapter

    var listener: FragmentHost? = null
    /**
     * -1 stands for "no id given" and is what both fields hold when the arguments lack the key.
     */
    var albumId: Long = -1
    var artistId: Long = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SongsFragmentBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // Assigned before any request is launched below, so a result always finds this handler; a
        // grant both records the permission and loads songs, a refusal only records it.
        onPermissionResult = { granted: Boolean ->
            viewModel.hasPermission.value = granted
            if (granted) viewModel.loadSongs(requireContext())
        }

        context?.let {
            songAdapter = SongsAdapter(SongClickListener(this))
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.adapter = songAdapter
        }

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed even
        // if the fragment lives on.
        viewModel.songs.observe(viewLifecycleOwner, SongsFragmentObserver(SongsListCallback(this)))

        context?.let {
            // API 33 (TIRAMISU) and later use READ_MEDIA_AUDIO; older versions fall back to
            // READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }

            if (ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED) {
                viewModel.loadSongs(it)
            } else {
                // Stored in the base class before launching, so the pending request is known when
                // its result comes back.
                requestedPermission = permission
                permissionLauncher.launch(permission)
            }
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both a missing key and a null arguments bundle give -1, e.g. a fragment created with no
        // bundle ends with albumId = -1 and artistId = -1.
        albumId = arguments?.getLong("album_id", -1L) ?: -1L
        artistId = arguments?.getLong("artist_id", -1L) ?: -1L
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
