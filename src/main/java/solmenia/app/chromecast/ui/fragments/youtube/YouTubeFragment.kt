/*
 * Shows a list of YouTube videos from YouTubeViewModel and lets the user search and page through
 * them. The view model's video list feeds the adapter, and tapping an item is forwarded to the
 * host activity through FragmentHost. Scrolling asks the view model for more results, and
 * submitting a search starts a fresh query. Shortly after the view is created, the search field is
 * expanded when no query has been made yet.
 */
package solmenia.app.chromecast.ui.fragments.youtube

import a6.FragmentHost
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import b6.PaginationScrollListener
import chromecast.tv.streaming.screen.share.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.activities.MainActivity
import u5.YouTubeAdapter
import u6.YouTubeViewModel
import u6.YouTubeViewModelFactory
import w5.FragmentYoutubeBinding

class YouTubeFragment : Fragment() {

    lateinit var binding: FragmentYoutubeBinding
    /**
     * Built on first access, which happens while inflating the binding, so the fragment must
     * already be attached for requireContext to succeed.
     */
    private val viewModel: YouTubeViewModel by lazy {
        ViewModelProvider(this, YouTubeViewModelFactory(requireContext())).get(YouTubeViewModel::class.java)
    }
    private var scrollListener: PaginationScrollListener? = null
    lateinit var youtubeAdapter: YouTubeAdapter
    private var searchMenuItem: MenuItem? = null
    private var callback: FragmentHost? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // If the host does not implement FragmentHost, callback stays null and item taps are
        // ignored.
        callback = context as? FragmentHost ?: return
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that adapter clicks arriving after detach do not reach the old host.
        callback = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentYoutubeBinding.inflate(inflater, container, false).apply {
            viewModel = this@YouTubeFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // The adapter and the pagination listener are set up only when a context is available.
        context?.let {
            youtubeAdapter = YouTubeAdapter { youtubeItem ->
                callback?.mediaSelectedFromYoutube(youtubeItem)
            }
            val layoutManager = LinearLayoutManager(it)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = youtubeAdapter
            binding.recyclerView.setHasFixedSize(true)

            // The listener calls fetchMoreData, which asks the view model for the next page.
            scrollListener = PaginationScrollListener(layoutManager).apply {
                callback = ::fetchMoreData
            }
            binding.recyclerView.addOnScrollListener(scrollListener!!)
        }

        // Observe videos
        viewModel.videos.observe(viewLifecycleOwner) {
            // Each emission replaces the whole adapter contents with a mutable copy of the list.
            youtubeAdapter.setItems(it.toMutableList())
        }

        // Analytics event names are capped at 40 characters
        val eventName = "zz_open_youtube_fragment".let { it.substring(0, minOf(40, it.length)) }
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, Bundle())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the provider is active only while the view is RESUMED and
        // is removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears items that other providers added, so only the search menu shows.
                menu.clear()
                menuInflater.inflate(R.menu.menu_search, menu)
                val them = context ?: return
                // Prefers the action bar's themed context so the SearchView matches the toolbar
                // theme, falling back to the activity.
                val searchView = SearchView((them as MainActivity).supportActionBar?.themedContext ?: them)
                with(menu.findItem(R.id.action_search)) {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                    actionView = searchView
                    searchMenuItem = this
                }

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // With loadMore = false, this is a new query rather than another page;
                    // returning false lets SearchView run its default submit handling.
                    override fun onQueryTextSubmit(query: String): Boolean {
                        viewModel.search(query, loadMore = false)
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        return false
                    }
                })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // If the menu has not been created within 200 ms, searchMenuItem is still null and
        // newQueryFinished returns without doing anything.
        Handler(Looper.getMainLooper()).postDelayed({
            newQueryFinished(success = false)
        }, 200)
    }

    /**
     * Acts only when the current query is null or empty, expanding the search field. Scrolling to
     * the top happens only when success is true, so the call with false never scrolls.
     */
    private fun newQueryFinished(success: Boolean) {
        val query = viewModel.query.value
        if (query == null || query.isEmpty()) {
            if (searchMenuItem == null || searchMenuItem?.actionView == null) return
            searchMenuItem!!.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            searchMenuItem!!.expandActionView()
            success.takeIf { it }?.let {
                binding.recyclerView.scrollToPosition(DEFAULT_INDEX)
            }
        }
    }

    private fun fetchMoreData() {
        viewModel.loadMore()
    }

}
