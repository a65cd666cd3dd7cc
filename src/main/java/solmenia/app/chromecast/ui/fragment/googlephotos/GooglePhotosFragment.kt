/*
 * Shows a three-column grid of cloud media and starts the sign-in flow for its photo source each
 * time the view is built. onCreateView binds a lazily created PhotosViewModel and sets up the grid
 * with spacing, span sizes and a paging scroll listener. It then observes the view model's media
 * list and signed-in state for the life of the view. Both result launchers are created as fields
 * and handed to startSignIn. The host activity is held in listener only between attach and detach,
 * and only if it implements ActivityHost.
 */
package solmenia.app.chromecast.ui.fragment.googlephotos

import app.chromecast.viewmodel.ViewClickListener
import com.google.android.gms.common.SignInButton
import handlers.FragmentMenuProvider
import app.googlephotos.FragmentCallback
import app.googlephotos.GooglePhotosCallback
import app.googlephotos.SpanSizeCallback
import app.support.TaggedHolder
import app.chromecast.cloud.PhotosViewModel
import decoration.GridSpacingItemDecoration
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import solmenia.app.chromecast.application.CastApplication
import app.adapters.CloudMediaAdapter
import app.binding.FragmentGooglePhotosBinding
import host.ActivityHost
import scroll.ScrollListener

class GooglePhotosFragment : Fragment() {
    lateinit var binding: FragmentGooglePhotosBinding
    var listener: ActivityHost? = null

    /**
     * Built with a plain constructor on first access, which happens in onCreateView, rather than
     * through a ViewModelProvider.
     */
    val viewModel by lazy {
        PhotosViewModel()
    }

    lateinit var googlePhotosAdapter: CloudMediaAdapter
    lateinit var scrollListener: ScrollListener

    /**
     * Activity result launchers must be registered before the fragment reaches CREATED, which is
     * why both are field initializers and not set up in onCreateView.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentCallback(this, 0))

    val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentCallback(this, 1))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ActivityHost leaves listener null rather than throwing.
        if (context !is ActivityHost) {
            return
        }
        listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGooglePhotosBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Using the view's lifecycle lets bound LiveData stop updating once the view is destroyed,
        // even though the fragment itself may live on.
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.refreshAction.setSize(SignInButton.SIZE_WIDE)
        // If context is null, googlePhotosAdapter and scrollListener stay uninitialized, and any
        // later read of those lateinit fields throws UninitializedPropertyAccessException.
        if (context != null) {
            val gridLayoutManager = GridLayoutManager(context, 3)
            googlePhotosAdapter = CloudMediaAdapter(GooglePhotosCallback(this, 0), 0)
            binding.recyclerView.layoutManager = gridLayoutManager
            // The first argument must match the grid's span count of 3, or the spacing will not
            // line up with the columns.
            binding.recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    3, 8
                )
            )
            binding.recyclerView.adapter = googlePhotosAdapter
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // full relayout on item updates.
            binding.recyclerView.setHasFixedSize(true)
            gridLayoutManager.spanSizeLookup = SpanSizeCallback(this, 0)
            scrollListener = ScrollListener(gridLayoutManager)
            val loadMore = TaggedHolder(this, 7)
            scrollListener.listener = { loadMore.refreshPhotos() }
            binding.recyclerView.addOnScrollListener(scrollListener) // Add scroll listener for pagination
        }

        binding.refreshAction.setOnClickListener(ViewClickListener(this, 2))

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        viewModel.mediaList.observe(
            viewLifecycleOwner, GooglePhotosCallback(this, 1)
        )

        viewModel.signedIn.observe(
            viewLifecycleOwner, GooglePhotosCallback(this, 2)
        )

        // Runs on every view creation and gets both launchers, so the sign-in and permission
        // results come back through the two FragmentCallback handlers.
        viewModel.startSignIn(requireActivity(), signInLauncher, permissionLauncher)

        val bundle = Bundle()
        val eventName = "zz_open_google_photos_fragment"
        // Event names are cut to at most 40 characters
        CastApplication.instance.firebaseAnalytics.logEvent(
            eventName.substring(0, minOf(40, eventName.length)), bundle
        )
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment does not hold it after detaching.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu provider is active only while the view is at least RESUMED and is removed with
        // the view's lifecycle.
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
