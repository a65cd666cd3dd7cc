/*
 * Shows online images in a three-column grid with a search box in the action bar. onCreateView
 * binds the view model and sets up the RecyclerView with its adapter, a span lookup and an
 * endless-scroll listener whose onLoadMore is ImageLoadMoreListener. It also observes
 * viewModel.images through ImageChangeHandler. onViewCreated adds the search menu, which sends
 * submitted queries to viewModel.search, and posts ImageOnlineRunnable 200 ms later.
 */
package solmenia.app.chromecast.ui.fragments.imageonline

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import chromecast.tv.streaming.screen.share.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activities.MainActivity
import a6.FragmentHost
import b6.EndlessScrollListener
import p6.ImageItemListener
import p6.ImageChangeHandler
import p6.ImageOnlineRunnable
import p6.ImageSpanSizeLookup
import p6.ImageLoadMoreListener
import u5.ImageOnlineAdapter
import u6.ImageOnlineViewModel
import v6.GridSpacingDecoration
import w5.FragmentImageOnlineBinding

class ImageOnlineFragment : Fragment() {
    val viewModel: ImageOnlineViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ImageOnlineViewModel::class.java)
    }
    lateinit var imageOnlineAdapter: ImageOnlineAdapter
    lateinit var binding: FragmentImageOnlineBinding
    lateinit var scrollListener: EndlessScrollListener
    var searchMenuItem: MenuItem? = null
    var listener: FragmentHost? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentImageOnlineBinding.inflate(inflater, container, false)
        // Passes the view model to the layout's binding expressions, and the lifecycleOwner lets
        // those expressions follow its LiveData.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The adapter and scrollListener are lateinit and are assigned only inside this branch, so
        // any later reads depend on context having been non-null here.
        if (context != null) {
            imageOnlineAdapter = ImageOnlineAdapter(ImageItemListener(this))
            val gridLayoutManager = GridLayoutManager(context, 3)
            binding.recyclerView.layoutManager = gridLayoutManager
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(3, 8))
            binding.recyclerView.adapter = imageOnlineAdapter
            binding.recyclerView.setHasFixedSize(true)
            // A SpanSizeLookup returns how many of the 3 columns each position occupies.
            gridLayoutManager.spanSizeLookup = ImageSpanSizeLookup(this)
            scrollListener = EndlessScrollListener(gridLayoutManager)
            scrollListener.onLoadMore = ImageLoadMoreListener(this)
            binding.recyclerView.addOnScrollListener(scrollListener)
        }
        viewModel.images.observe(viewLifecycleOwner, Observer(ImageChangeHandler(this)))
        // min(40, 29) is 29, which is the full length of the literal, so the whole name is logged
        // with an empty parameter Bundle.
        val eventName = "zz_open_image_online_fragment".substring(0, Math.min(40, 29))
        CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, Bundle())
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner at RESUMED, so the search item exists only while
        // the fragment is resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears any items already in the menu, so only the search item from menu_search
                // remains.
                menu.clear()
                menuInflater.inflate(R.menu.menu_search, menu)
                val context = context ?: return
                // Assumes the host is MainActivity, since the cast throws otherwise. It uses the
                // action bar's themed context so the SearchView matches the bar's styling.
                val themedContext = (context as MainActivity).supportActionBar?.themedContext ?: context
                val searchView = SearchView(themedContext)
                val searchItem = menu.findItem(R.id.action_search)
                // Shows the item in the bar when there is room and keeps the SearchView collapsed
                // behind its icon until it is expanded.
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                searchItem.setActionView(searchView)
                searchMenuItem = searchItem
                searchView.setOnQueryTextListener(SearchQueryListener(this@ImageOnlineFragment))
            }

            override fun onPrepareMenu(menu: Menu) {}
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
            override fun onMenuClosed(menu: Menu) {}
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Posted to the main looper, so the runnable runs on the UI thread about 200 ms after the
        // view is created.
        Handler(Looper.getMainLooper()).postDelayed(ImageOnlineRunnable(this, 0), 200L)
    }

    private class SearchQueryListener(private val fragment: ImageOnlineFragment) : SearchView.OnQueryTextListener {
        /**
         * Searches only on submit. Returning false lets the SearchView also carry out its default
         * submit action, and text changes are ignored.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            fragment.viewModel.search(query, false)
            return false
        }
        override fun onQueryTextChange(newText: String): Boolean {
            return false
        }
    }

    companion object {
        val defaultIndex = 0
    }
}
