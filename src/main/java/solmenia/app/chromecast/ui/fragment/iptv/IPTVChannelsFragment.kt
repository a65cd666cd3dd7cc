/*
 * Shows the channels of one playlist as a list and hands a tapped channel to the host activity to
 * cast. onCreate reads the playlist address from the "url" argument, and onCreateView then builds
 * the list, observes the view model's channels and asks it to fetch that address. Each time the
 * view is created, it also shows an interstitial and logs an open event.
 */
package solmenia.app.chromecast.ui.fragment.iptv

import adapter.ChannelsAdapter
import app.ads.InterstitialAdManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.isNetworkAvailable
import app.binding.FragmentIptvChannelsBinding
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import host.ActivityHost
import app.chromecast.cloud.ChannelsViewModel

class IPTVChannelsFragment : Fragment() {
    lateinit var binding: FragmentIptvChannelsBinding

    lateinit var channelsAdapter: ChannelsAdapter
    /**
     * Set only when the attaching context implements ActivityHost, and cleared in onDetach; while
     * it is null, taps on channels do nothing.
     */
    var listener: ActivityHost? = null
    val viewModel by lazy {
        ViewModelProvider(this)[ChannelsViewModel::class.java]
    }

    /**
     * Filled in onCreate from the "url" argument that IPTVFragment.navigateToChannels puts in the
     * bundle; a missing or null value leaves the default.
     */
    var url: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivityHost) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIptvChannelsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // The adapter is only created when a context exists. The channels observer below
        // reads channelsAdapter, so this block must run first.
        context?.let {
            // The click lambda reads listener at tap time, not when the adapter is created, so a
            // later detach is respected.
            channelsAdapter = ChannelsAdapter(it) { channel -> listener?.castIPTVChannel(channel) }
            val llm = LinearLayoutManager(it)
            binding.rcvChannels.layoutManager = llm
            binding.rcvChannels.adapter = channelsAdapter
        }
        // Bound to the view lifecycle, so updates stop when the view is destroyed; each emitted
        // list is passed whole to attachData.
        viewModel.channels.observe(viewLifecycleOwner) { channels ->
            channelsAdapter.attachData(channels)
        }

        // When isNetworkAvailable() is false, no fetch is made and only the error toast is shown.
        if (isNetworkAvailable()) {
            // Uses the url read in onCreate, which has already run before any view is created.
            viewModel.fetchFile(requireActivity(), url)
        } else {
            Toast.makeText(requireContext(), resources.getString(R.string.error_iptv_can_not_read_file), Toast.LENGTH_LONG).show()
        }

        // Runs on every view creation, after the fetch has been started or the error shown.
        InterstitialAdManager.instance?.showInterstitial(requireActivity(), false, null)
        val bundle = Bundle()
        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_iptv_channels_fragment".let { it.substring(0, minOf(40, it.length)) }
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, bundle)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
