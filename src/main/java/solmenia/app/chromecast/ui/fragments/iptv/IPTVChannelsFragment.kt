/*
 * Shows the channels of one IPTV playlist in a list and passes a tapped channel to the hosting
 * activity through FragmentHost. onCreate reads the playlist address from the "url" argument.
 * onCreateView then binds the layout to IPTVChannelsViewModel and observes its selectedIndex data
 * to fill ChannelsAdapter. When the network is up and nothing is loaded yet, it downloads the file
 * with Retrofit on an io thread and hands the result or error to the view model on the main
 * thread. The subscription is held in download and disposed in onDestroyView, and the host
 * listener is set in onAttach and cleared in onDetach.
 */
package solmenia.app.chromecast.ui.fragments.iptv

import adapters.ChannelsAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import chromecast.tv.streaming.screen.share.R
import databinding.FragmentIptvChannelsBinding
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.AdsHelper
import solmenia.app.chromecast.network.IPTVService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import listeners.FragmentHost
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import utils.NetworkUtils
import viewmodels.IPTVChannelsViewModel

class IPTVChannelsFragment : Fragment() {

    private lateinit var binding: FragmentIptvChannelsBinding
    private lateinit var channelsAdapter: ChannelsAdapter
    private var listener: FragmentHost? = null

    /**
     * Playlist address from the "url" argument. It is set in onCreate, which runs before
     * onCreateView uses it, and is an empty string when the argument is missing.
     */
    private var url = ""

    /** The playlist download in flight, dropped with the view that asked for it. */
    private var download: Disposable? = null

    /**
     * Created on first use and scoped to this fragment, so loaded data outlives a recreated view
     * while the fragment lives; the null check before downloading relies on this.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(IPTVChannelsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIptvChannelsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.iptvChannelsViewModel = viewModel

        context?.let {
            // Clicks go through listener with a safe call, so they are dropped while no
            // FragmentHost is attached.
            channelsAdapter = ChannelsAdapter(it) { channel -> listener?.onChannelClicked(channel) }
            val linearLayoutManager = LinearLayoutManager(it)
            binding.recyclerView.layoutManager = linearLayoutManager
            binding.recyclerView.adapter = channelsAdapter
        }

        // Each new selectedIndex value replaces the adapter's channels, and observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.selectedIndex.observe(viewLifecycleOwner) { channelsAdapter.setChannels(it) }
        if (NetworkUtils.isNetworkAvailable()) {
            val activity = requireActivity()
            // Download the playlist only once; a loaded list is reused
            if (viewModel.selectedIndex.value == null) {
                viewModel.isLoading.value = true
                val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.googleapis.com/")
                    .build()
                val service = retrofit.create(IPTVService::class.java)
                // Success goes to handleDownloadedFile and failure to handleDownloadError, both on
                // the main thread.
                download = service.downloadFile(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { viewModel.handleDownloadedFile(it) },
                        { viewModel.handleDownloadError(activity, it) }
                    )
            }
        } else {
            Toast.makeText(requireContext(), resources.getString(R.string.network_error), Toast.LENGTH_LONG).show()
        }

        AdsHelper.instance?.showInterstitialAd(requireActivity(), false, null)

        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_iptv_channels_fragment"
        // For this 30-character name, minOf(40, 30) is 30, so the whole name is kept.
        val analyticsName = eventName.substring(0, minOf(40, eventName.length))
        CastApplication.instance.firebaseAnalytics.logEvent(analyticsName, Bundle())

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When the host does not implement FragmentHost, listener stays null.
        if (context is FragmentHost)
            listener = (context as FragmentHost?)!!
        else return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url") ?: ""
    }

    override fun onDestroyView() {
        // Disposing here keeps the download's callbacks from running after the view is gone. The
        // next onCreateView starts a new download only if no data was loaded.
        download?.dispose()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
