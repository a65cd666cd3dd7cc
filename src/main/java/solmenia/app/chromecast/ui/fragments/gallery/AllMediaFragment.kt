/*
 * Shows the media of one bucket, photos or videos as chosen by the fragment arguments, in a
 * three-column grid fed by AllMediaViewModel. onCreate reads the arguments, then onCreateView
 * builds the view model from them, binds it to the layout, wires the grid and starts a load,
 * either at once or after asking for the storage permission. The inherited onResume callback
 * stores each permission result and reloads only when it is granted.
 */
package solmenia.app.chromecast.ui.fragments.gallery

import a6.FragmentHost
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
import androidx.recyclerview.widget.GridLayoutManager
import h6.BaseGalleryFragment
import l6.MediaItemListener
import l6.PermissionChangeHandler
import u5.MediaAdapter
import u6.AllMediaViewModel
import u6.AllMediaViewModelFactory
import v6.GridSpacingDecoration
import w5.AllMediaFragmentBinding

class AllMediaFragment : BaseGalleryFragment() {

    private lateinit var binding: AllMediaFragmentBinding
    private lateinit var mediaAdapter: MediaAdapter

    /**
     * Lazy, so the factory reads bucketId and isPhoto at first access in onCreateView, after
     * onCreate has set them; touching it earlier would lock in "" and false.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            AllMediaViewModelFactory(bucketId, isPhoto)
        )[AllMediaViewModel::class.java]
    }

    private var bucketId: String = ""
    private var isPhoto: Boolean = false
    private var listener: FragmentHost? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AllMediaFragmentBinding.inflate(inflater, container, false).apply {
            viewModel = this@AllMediaFragment.viewModel
            // Lets the binding's LiveData expressions follow the view lifecycle rather than the
            // fragment's own.
            lifecycleOwner = viewLifecycleOwner
        }

        // Records the permission result in the view model before any refresh, so the layout sees
        // denials as well as grants.
        onResume = { hasPermission ->
            viewModel.isPermissionGranted.value = hasPermission
            if (hasPermission) {
                viewModel.refresh(requireContext())
            }
        }

        // If context were null here, mediaAdapter would stay uninitialized and the list would get
        // no adapter.
        context?.let {
            mediaAdapter = MediaAdapter(MediaItemListener(this))

            val layoutManager = GridLayoutManager(it, 3)
            binding.rvAllMedia.layoutManager = layoutManager
            binding.rvAllMedia.addItemDecoration(GridSpacingDecoration(3, 8))
            binding.rvAllMedia.adapter = mediaAdapter
        }

        viewModel.mediaItems.observe(viewLifecycleOwner, PermissionChangeHandler(this))

        context?.let {
            // For example, on Android 13 or later with isPhoto false this picks READ_MEDIA_VIDEO;
            // below 13 it is READ_EXTERNAL_STORAGE for both media kinds.
            val permission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (isPhoto) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
            val isGranted = ContextCompat.checkSelfPermission(
                it, permission
            ) == PackageManager.PERMISSION_GRANTED
            if (isGranted) {
                viewModel.refresh(it)
            } else {
                // No refresh happens on this path; the chosen permission is kept in the inherited
                // requestPermission before the inherited launcher asks for it.
                requestPermission = permission
                requestPermissionLauncher.launch(permission)
            }
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FragmentHost ?: return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false and an empty bucket id.
        isPhoto = arguments?.getBoolean("is_photo") ?: false
        bucketId = arguments?.getString("bucket_id") ?: ""
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        const val INDEX = 0
    }
}
