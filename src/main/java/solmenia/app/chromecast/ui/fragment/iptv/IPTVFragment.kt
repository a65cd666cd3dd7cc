/*
 * Lists saved IPTV playlists, lets rows be removed by swiping and opens a tapped playlist's
 * channel screen. onCreateView asks the view model to fetch data and builds the adapter on the
 * view model's items. A tap goes through LambdaDispatcher to navigateToChannels, which passes the
 * title and url on to IPTVChannelsFragment.
 */
package solmenia.app.chromecast.ui.fragment.iptv

import app.adapters.DeviceAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentIptvBinding
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import handlers.FragmentMenuProvider
import app.iptv.listeners.SwipeDeleteCallback
import app.chromecast.cloud.PlaylistViewModel
import app.chromecast.viewmodel.LambdaDispatcher

class IPTVFragment : Fragment() {
    lateinit var binding: FragmentIptvBinding

    lateinit var iptvAdapter: DeviceAdapter

    val viewModel by lazy {
        ViewModelProvider(this)[PlaylistViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIptvBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Called before the adapter is built on viewModel.items, and again each time the view is
        // recreated.
        viewModel.fetchData()
        context?.let {
            // A tapped row opens that playlist's channels (LambdaDispatcher 4).
            iptvAdapter = DeviceAdapter(viewModel.items, LambdaDispatcher(this, 4))
            val llm = LinearLayoutManager(it)
            binding.rcvIPTVPlaylists.layoutManager = llm
            binding.rcvIPTVPlaylists.adapter = iptvAdapter

            // The swipe callback receives this fragment, and the helper attaches it to the
            // playlist list, so swipe gestures on its rows reach the callback.
            val itemTouchHelperCallback = SwipeDeleteCallback(it, this)
            val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
            itemTouchHelper.attachToRecyclerView(binding.rcvIPTVPlaylists)
        }

        val bundle = Bundle()
        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_iptv_fragment".let { it.substring(0, minOf(40, it.length)) }
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle at RESUMED, so the menu items appear only while the view is
        // resumed and are removed when it is destroyed.
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 3), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    fun navigateToChannels(title: String?, url: String?) {
        // Both values may be null; IPTVChannelsFragment reads only "url" and falls back to its
        // default when that value is null.
        val bundle = bundleOf("title" to title, "url" to url)
        findNavController().navigate(R.id.IPTVFragment_to_IPTVChannelsFragment, bundle)
    }
}
