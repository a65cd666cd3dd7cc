/*
 * Shows YouTube search results in a scrolling list and loads more results as the user nears the
 * end. The view model comes from ViewModelInitializer on first access and is bound to the layout.
 * Its results are passed to YouTubeFragmentCallback with index 1, and scrolling searches again
 * with the view model's lastQuery and a second argument of true. The host activity is kept only
 * between onAttach and onDetach. Each view creation logs an analytics event; once the view exists,
 * a menu provider is added and a deferred task is posted.
 */
package solmenia.app.chromecast.ui.fragment.youtube

import handlers.FragmentMenuProvider

import app.binding.FragmentYoutubeBinding

import app.adapters.CloudMediaAdapter

import app.chromecast.viewmodel.FunctionAdapterWrapper
import app.chromecast.viewmodel.ViewModelInitializer

import app.youtube.callbacks.YouTubeFragmentCallback
import app.youtube.callbacks.YouTubeFragmentTask

import app.chromecast.cloud.YoutubeSearchViewModel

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
import androidx.recyclerview.widget.LinearLayoutManager

import host.ActivityHost

import scroll.ScrollListener

import solmenia.app.chromecast.application.CastApplication

class YouTubeFragment : Fragment() {

    // region Data members
    val viewModel: YoutubeSearchViewModel by lazy { ViewModelInitializer(this, 16).invoke() as YoutubeSearchViewModel }
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentYoutubeBinding
    /**
     * Assigned only when a context is present during onCreateView; otherwise it stays
     * uninitialized.
     */
    lateinit var youtubeAdapter: CloudMediaAdapter
    var listener: ActivityHost? = null
    var menuItem: MenuItem? = null
    /**
     * Stays null when onCreateView ran without a context.
     */
    var scrollListener: ScrollListener? = null
    // endregion

    // region Lifecycle method
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // listener stays null unless the attaching context implements ActivityHost.
        if (context is ActivityHost) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inside apply, a bare viewModel means the binding's property, so the fragment's own view
        // model is reached through this@YouTubeFragment.
        binding = FragmentYoutubeBinding.inflate(inflater, container, false).apply {
            viewModel = this@YouTubeFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            if (context != null) {
                youtubeAdapter = CloudMediaAdapter(YouTubeFragmentCallback(this@YouTubeFragment, 0), 2)
                val layoutManager = LinearLayoutManager(context)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = youtubeAdapter
                recyclerView.setHasFixedSize(true)
                scrollListener = ScrollListener().also { sl ->
                    sl.visibleThreshold = 5
                    sl.layoutManager = layoutManager
                    // The next page shows the loading footer and appends more videos of the query.
                    sl.listener = {
                        recyclerView.post(YouTubeFragmentTask(this@YouTubeFragment, 1))
                        this@YouTubeFragment.viewModel.search(this@YouTubeFragment.viewModel.lastQuery ?: "", true)
                    }
                    // The listener is added only after its threshold, layout manager and callback
                    // have all been set.
                    recyclerView.addOnScrollListener(sl)
                }
            }
        }

        // The observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and a new one is added for each new view.
        viewModel.results.observe(viewLifecycleOwner, FunctionAdapterWrapper(YouTubeFragmentCallback(this, 1), 9))

        // Log the screen-open analytics event
        val params = Bundle()
        val eventName = "zz_open_youtube_fragment"
        // The event is sent with an empty Bundle once per onCreateView call, so recreating the
        // view logs it again.
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, params)
        return binding.root
    }

    /**
     * Clearing listener here keeps the fragment from holding the activity after it detaches.
     */
    override fun onDetach() {
        super.onDetach()
        // Release the activity host
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The menu provider is active only while the view lifecycle is at least RESUMED; the task
        // below runs on the main looper after 200 ms.
        super.onViewCreated(view, savedInstanceState)
        // Add Menu Provider
        requireActivity().addMenuProvider(
            FragmentMenuProvider(this, 4),
            viewLifecycleOwner, Lifecycle.State.RESUMED
        )

        // Run the deferred task after a short delay
        Handler(Looper.getMainLooper()).postDelayed(YouTubeFragmentTask(this, 0), 200)
    }
    // endregion

}
