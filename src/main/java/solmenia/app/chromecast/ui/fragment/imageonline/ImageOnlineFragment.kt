package solmenia.app.chromecast.ui.fragment.imageonline

import app.adapters.CloudMediaAdapter
import analytics.AnalyticsHolder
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
import decoration.GridSpacingItemDecoration
import host.ActivityHost
import handlers.FragmentMenuProvider
import scroll.ScrollListener
import app.chromecast.cloud.SearchViewModel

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
            // A tap previews only when fullSizeUrl is non-null. After onDetach the listener is
            // null, so taps do nothing.
            imageOnlineAdapter = CloudMediaAdapter({ cloudMedia -> cloudMedia.fullSizeUrl?.let { url -> listener?.previewImage(url) } }, 1)
            val gridLayoutManager = GridLayoutManager(3)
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
                listenerForScroll.listener = { page -> viewModel.loadImages(page) }
                binding.rcvMedia.addOnScrollListener(listenerForScroll)
            }
        }

        // While the adapter is empty, the list replaces its contents. Later lists are appended. An
        // empty later list marks loading complete, which stops the scroll listener from asking for
        // more pages. An empty first list does not.
        viewModel.images.observe(viewLifecycleOwner) { cloudMediaList ->
            if (imageOnlineAdapter.itemCount == 0) {
                imageOnlineAdapter.saveItems(cloudMediaList)
            } else {
                imageOnlineAdapter.addItems(cloudMediaList)

                if (cloudMediaList.isEmpty()) scrollListener?.setLoadComplete()
            }
        }

        val bundle = Bundle()
        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_image_online_fragment".let { it.substring(0, minOf(40, it.length)) }
        AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(eventName, bundle)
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

        // Page numbering starts at 1. The first page is requested 200 ms after the view is
        // created, and the scroll listener asks for the pages after it.
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.loadImages(1) }, 200)
    }
}
