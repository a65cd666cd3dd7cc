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
import app.binding.FragmentSongArtistsBinding
import app.chromecast.cloud.ArtistsViewModel
import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.ViewModelInitializer
import decoration.GridSpacingItemDecoration
import app.permission.PermissionFragment

/**
 * A fragment that displays a list of artists.
 *
 * This fragment checks for necessary storage permissions, loads artist data
 * into a `RecyclerView`, and observes changes to the artist list.
 *
 * @see PermissionFragment For handling storage permissions.
 * @see ArtistsViewModel For loading and managing artist data.
 */
class ArtistsFragment : PermissionFragment()  {
    /**
     * Lazy, so the view model is created on first access in onCreateView, not when the fragment is
     * constructed.
     */
    val viewModel: Lazy<ArtistsViewModel> = lazy { ViewModelInitializer(this, 4).invoke() as ArtistsViewModel }
    lateinit var binding: FragmentSongArtistsBinding
    lateinit var songArtistAdapter: CollectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSongArtistsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel.value
        binding.lifecycleOwner = viewLifecycleOwner
        // Assigned before the permission check below, which can report a result right away.
        storagePermissionCallback = ArtistCallback(this, 0)

        context?.let { context ->
            binding.recyclerView.apply {
                layoutManager = GridLayoutManager(context, 2)
                // The column count here must match the span count of 2 given to the layout
                // manager.
                addItemDecoration(GridSpacingItemDecoration(columnCount = 2, space = 30))
                songArtistAdapter = CollectionAdapter(diffCallback = ItemDiffCallback(5), viewType = 2)
                adapter = songArtistAdapter
            }
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume with a
        // new view.
        viewModel.value.artists.observe(viewLifecycleOwner, FunctionAdapterWrapper(ArtistCallback(this, 1), 2))

        context?.let { currentContext ->
            // Audio access uses its own permission from API 33 on
            val permission = if (Build.VERSION.SDK_INT >= 33) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            // 0 is PackageManager.PERMISSION_GRANTED; an existing grant skips the system dialog
            // and reports true directly.
            if (ContextCompat.checkSelfPermission(currentContext, permission) == 0) {
                storagePermissionCallback.invoke(true)
            } else {
                requestPermissions(arrayOf(permission))
            }
        }

        return binding.root
    }
}
