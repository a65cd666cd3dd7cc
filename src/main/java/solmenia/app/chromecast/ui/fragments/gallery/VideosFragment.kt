/*
 * Shows videos as pages of a ViewPager2 linked to a tab strip, logging an analytics event whenever
 * its view is built. The pager adapter is created with false, the counterpart of true in
 * PhotosFragment, and a page-change callback taking this fragment is passed to the pager.
 */
package solmenia.app.chromecast.ui.fragments.gallery

import a6.FragmentHost
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import solmenia.app.chromecast.application.CastApplication
import l6.VideoPageChangeCallback
import u5.MediaPagerAdapter
import w5.VideosFragmentBinding
import kotlin.math.min

class VideosFragment : Fragment() {

    private lateinit var binding: VideosFragmentBinding

    private var listener: FragmentHost? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideosFragmentBinding.inflate(inflater, container, false)

        val videosPageAdapter = MediaPagerAdapter(this, false)
        binding.vpVideos.adapter = videosPageAdapter
        binding.vpVideos.a(VideoPageChangeCallback(this))

        // Each tab is labelled alike regardless of position; the mediator is attached only once
        // the pager has its adapter, which TabLayoutMediator requires.
        val tabLayoutMediator = TabLayoutMediator(binding.tlGroup, binding.vpVideos) { tab, position ->
            tab.text = "All Videos"
        }
        tabLayoutMediator.attach()

        // Event name is cut to at most 40 characters
        val eventName = "zz_open_videos_fragment"
        // At 23 characters the name is shorter than 40, so substring keeps all of it.
        CastApplication.instance.firebaseAnalytics.logEvent(
            eventName.substring(0, min(40, eventName.length)),
            Bundle()
        )
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FragmentHost ?: return
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference here means a detached fragment no longer keeps it.
        listener = null
    }

    companion object {
        const val INDEX = 0
    }

}
