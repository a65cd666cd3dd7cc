package solmenia.app.chromecast.ui.fragment.imageonline

import app.adapters.CloudMediaAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentImageOnlineBinding
import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.imageonline.ImageOnlineCallback
import app.imageonline.ImageOnlineRunnable
import decoration.GridSpacingItemDecoration
import host.ActivityHost
import handlers.FragmentMenuProvider
import scroll.ScrollListener
import app.chromecast.cloud.SearchViewModel
import solmenia.app.chromecast.application.CastApplication

class ImageOnlineFragment : Fragment() {
    lateinit var binding: FragmentImageOnlineBinding

    lateinit var imageOnlineAdapter: CloudMediaAdapter
    var scrollListener: ScrollListener? = null

    var menuItem: MenuItem? = null

    var listener: ActivityHost? = null

    val viewModel by lazy {
        ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivityHost) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageOnlineBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // The adapter is only created when a context exists. The images observer below reads
        // imageOnlineAdapter, so this block must run before it.
        context?.let {
            // A tap casts the results from the tapped image on. After onDetach the listener is
            // null, so taps do nothing.
            imageOnlineAdapter = CloudMediaAdapter(ImageOnlineCallback(this, 1), 1)
            val gridLayoutManager = GridLayoutManager(it, 3)
            binding.rcvMedia.layoutManager = gridLayoutManager
            binding.rcvMedia.addItemDecoration(GridSpacingItemDecoration(3, 8))
            binding.rcvMedia.adapter = imageOnlineAdapter
            binding.rcvMedia.setHasFixedSize(true)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Any view type other than VIEW_TYPE_ITEM fills the whole row (all 3 spans).
                    // Items take 1 span, so three items sit in each row.
                    return if (imageOnlineAdapter.getItemViewType(position) != CloudMediaAdapter.VIEW_TYPE_ITEM) gridLayoutManager.spanCount else 1
                }
            }

            scrollListener = ScrollListener(gridLayoutManager)
            scrollListener?.let { listenerForScroll ->
                // The next page shows the loading footer and appends the next results of the query.
                listenerForScroll.listener = {
                    binding.rcvMedia.post(ImageOnlineRunnable(this, 1))
                    viewModel.search(viewModel.query, true)
                }
                binding.rcvMedia.addOnScrollListener(listenerForScroll)
            }
        }

        // Each new list (a new query's, or the same with the next page appended) goes to the
        // adapter, and the scroll listener may ask for the next page again.
        viewModel.images.observe(viewLifecycleOwner, FunctionAdapterWrapper(ImageOnlineCallback(this, 0), 7))

        val bundle = Bundle()
        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_image_online_fragment".let { it.substring(0, minOf(40, it.length)) }
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider follows the view lifecycle. It is active only while RESUMED and is
        // removed when the view is destroyed.
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 2), viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The search box opens 200 ms after the view is created, once the menu provider has
        // made it; a submitted query loads the first results.
        Handler(Looper.getMainLooper()).postDelayed(ImageOnlineRunnable(this, 0), 200)
    }
}
