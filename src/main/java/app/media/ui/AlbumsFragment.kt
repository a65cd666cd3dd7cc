/*
 * Shows albums in a two-column grid and loads them once audio storage access is granted.
 * onCreateView inflates the binding, installs AlbumCallback kind 0 as the permission handler,
 * builds the grid adapter, and observes the view model's album list, which AlbumCallback kind 1
 * submits to that adapter. Last, it checks the permission: if held, it runs the handler with true
 * directly, otherwise it requests it.
 */
package app.media.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.CollectionAdapter
import app.adapters.ItemDiffCallback
import app.binding.FragmentSongAlbumsBinding
import app.chromecast.cloud.AlbumsViewModel
import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.ViewModelInitializer
import decoration.GridSpacingItemDecoration
import app.permission.PermissionFragment

/**
 * A fragment that displays and manages the list of albums.
 *
 * This fragment is responsible for initializing the user interface, handling permission requests,
 * and loading the albums. It uses data binding and a RecyclerView to show the content.
 */
class AlbumsFragment : PermissionFragment() {

    /**
     * Created on first use and read through viewModel.value by the binding, the observer and
     * AlbumCallback.
     */
    val viewModel: Lazy<AlbumsViewModel> = lazy { ViewModelInitializer(this, 3).invoke() as AlbumsViewModel }
    lateinit var binding: FragmentSongAlbumsBinding
    lateinit var songAlbumAdapter: CollectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSongAlbumsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel.value
        // Ties LiveData in the layout to the view's lifecycle, so updates stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // Must be set before the permission check below, which may invoke it at once.
        storagePermissionCallback = AlbumCallback(this, 0)

        context?.let { safeContext ->
            binding.recyclerView.apply {
                layoutManager = GridLayoutManager(safeContext, 2)
                addItemDecoration(GridSpacingItemDecoration(2, 30))
                // Kept in a field because AlbumCallback kind 1 submits each new album list to it.
                songAlbumAdapter = CollectionAdapter(ItemDiffCallback(4), 1)
                adapter = songAlbumAdapter
            }
        }

        // Observing with the view lifecycle drops this observer when the view goes away, so
        // callbacks never touch a dead binding.
        viewModel.value.albums.observe(viewLifecycleOwner, FunctionAdapterWrapper(AlbumCallback(this, 1), 1))

        context?.let { currentContext ->
            // Audio access uses its own permission from API 33 on
            val permission = if (Build.VERSION.SDK_INT >= 33) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            // A result of 0 means granted, so the handler gets true and loads albums unless some
            // are already present.
            if (ContextCompat.checkSelfPermission(currentContext, permission) == 0) {
                storagePermissionCallback.invoke(true)
            } else {
                requestPermissions(arrayOf(permission))
            }
        }

        return binding.root
    }
}
