/*
 * Shows the phone's photo or video folders in a two-column grid, with is_photo choosing which.
 * onCreate must read isPhoto before onCreateView, because the permission picked there depends on
 * it. onCreateView wires the binding, the adapter and an observer of viewModel.buckets, then
 * either asks for storage access or calls storagePermissionCallback at once when access is already
 * held.
 */
package connection

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.CollectionAdapter
import app.adapters.ItemDiffCallback
import app.binding.FragmentAllAlbumBinding
import app.chromecast.cloud.BucketListViewModel
import app.chromecast.media.MediaCallback
import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.ViewModelInitializer
import app.permission.PermissionFragment
import decoration.GridSpacingItemDecoration

/**
 * The "By album" page of the photo and video screens (layout fragment_all_album): the phone's
 * folders of photos (isPhoto true) or videos; a tap on one opens its items.
 */
class ConnectionOwner : PermissionFragment() {
    var isPhoto = false
    val viewModel: BucketListViewModel by lazy { ViewModelInitializer(this, 8).invoke() as BucketListViewModel }
    lateinit var binding: FragmentAllAlbumBinding
    lateinit var bucketAdapter: CollectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no is_photo key this is false, so from API 33 the video permission
        // is asked for.
        isPhoto = arguments?.getBoolean("is_photo") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAllAlbumBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // This must be assigned before the permission check below, which may invoke it directly.
        storagePermissionCallback = MediaCallback(this, 0)
        bucketAdapter = CollectionAdapter(ItemDiffCallback(0), 0)
        binding.listView.layoutManager = GridLayoutManager(requireContext(), 2)
        // The column count 2 matches the span count above. With space 30, column 0 gets left 30
        // and right 15, and column 1 gets left 15 and right 30, so the edges are 30 and the middle
        // gap is 15+15.
        binding.listView.addItemDecoration(GridSpacingItemDecoration(2, 30))
        binding.listView.adapter = bucketAdapter
        viewModel.buckets.observe(viewLifecycleOwner, FunctionAdapterWrapper(MediaCallback(this, 1), 4))

        // From API 33 photos and videos have their own permissions.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isPhoto) READ_MEDIA_IMAGES else READ_MEDIA_VIDEO
        } else {
            READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            // When access is already granted, no request is made and the callback gets true
            // directly.
            storagePermissionCallback.invoke(true)
        } else {
            requestPermissions(arrayOf(permission))
        }
        return binding.root
    }
}
