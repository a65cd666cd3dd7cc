/*
 * Shows the photos or videos of one folder in a three-column grid fed by the view model's items
 * LiveData. onCreate reads is_photo and bucket_id, and onCreateView builds the adapter and the
 * grid, observes the items and then checks the media permission for the device's Android version.
 * A grant that is already held, or that comes later, asks the view model to refresh with the items
 * already shown. A tap near the end with no id loads more; any other tap goes to the host with the
 * media kind and position.
 */
package solmenia.app.chromecast.ui.fragment.gallery

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.MediaItemAdapter
import app.binding.FragmentAllMediaBinding
import app.permission.PermissionFragment
import app.storage.MediaDeviceHandler
import decoration.GridSpacingItemDecoration
import host.ActivityHost
import app.chromecast.cloud.BucketViewModel
import app.chromecast.cloud.BucketViewModelFactory

class AllMediaFragment : PermissionFragment() {

    /**
     * Scoped to this fragment and made by the factory on first use in onCreateView, after onCreate
     * has read bucketId and isPhoto from the arguments; each folder gets its own list.
     */
    private val viewModel: BucketViewModel by lazy {
        ViewModelProvider(this, BucketViewModelFactory(bucketId, isPhoto))[BucketViewModel::class.java]
    }
    private lateinit var mediaAdapter: MediaItemAdapter
    private lateinit var binding: FragmentAllMediaBinding
    private var callbacks: ActivityHost? = null
    /**
     * It chooses between photos and videos for the permission check and for the host callbacks.
     */
    var isPhoto: Boolean = false
    /**
     * A missing bucket_id argument leaves this empty.
     */
    var bucketId: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not an ActivityHost, callbacks stays null and taps are dropped.
        callbacks = context as? ActivityHost ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPhoto = arguments?.getBoolean("is_photo") ?: false
        bucketId = arguments?.getString("bucket_id") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAllMediaBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The callback reads mediaAdapter, so it is only invoked below, after the adapter has been
        // assigned.
        storagePermissionCallback = { granted ->
            if (granted) {
                viewModel.refresh(context, mediaAdapter.currentList)
            }
        }
        context?.let {
            mediaAdapter = MediaItemAdapter(MediaDeviceHandler { id, pos ->
                if ((pos >= mediaAdapter.itemCount - 2) && (id == null)) {
                    viewModel.refresh(context, mediaAdapter.currentList)
                } else {
                    // Any other tap sends the id, isPhoto and position, then the current list with
                    // the same position.
                    callbacks?.onSelectMedia(id, isPhoto, pos)
                    callbacks?.onSelectMediaSource(mediaAdapter.currentList, pos)
                }
            })
            // Three columns, with the decoration given the same column count and a spacing of 8.
            binding.listView.layoutManager = GridLayoutManager(it, 3)
            binding.listView.addItemDecoration(GridSpacingItemDecoration(3, 8))
            binding.listView.adapter = mediaAdapter
        }
        viewModel.items.observe(viewLifecycleOwner) { mediaAdapter.submitList(it) }
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                when {
                    (ContextCompat.checkSelfPermission(it, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) && isPhoto ||
                            (ContextCompat.checkSelfPermission(it, READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) && !isPhoto -> {
                        storagePermissionCallback(true)
                    }
                    // Android 14 (UPSIDE_DOWN_CAKE) and later also ask for
                    // READ_MEDIA_VISUAL_USER_SELECTED along with both media permissions; Android
                    // 13 asks for the two media permissions alone.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                        requestPermissions(arrayOf(
                                READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_VISUAL_USER_SELECTED))
                    else ->
                        requestPermissions(arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO))
                }
            } else if (ContextCompat.checkSelfPermission(it, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                storagePermissionCallback(true)
            } else {
                requestPermissions(arrayOf(READ_EXTERNAL_STORAGE))
            }
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

}
