/*
 * Shows a three-tab pager of audio pages. onCreateView gives the ViewPager2 an AudioPagerAdapter,
 * registers a PageChangeDispatcher on it and lets a TabLayoutMediator label each tab from its page
 * position. The host activity is kept as callbacks only between attach and detach.
 */
package solmenia.app.chromecast.ui.fragment.audio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import adapter.AudioPagerAdapter
import app.binding.FragmentAudiosBinding
import host.ActivityHost
import app.chromecast.viewmodel.PageChangeDispatcher
import com.google.android.material.tabs.TabLayoutMediator

class AudioViewPagerFragment : Fragment() {

    private lateinit var binding: FragmentAudiosBinding
    var callbacks: ActivityHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not an ActivityHost, callbacks stays null and nothing is ever called on
        // it.
        callbacks = context as? ActivityHost ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudiosBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = AudioPagerAdapter(this)
        binding.viewPager.registerOnPageChangeCallback(PageChangeDispatcher(this, 1))

        // attach() is called after the adapter is set, which the mediator needs; positions 0 to 2
        // are labeled and any other position gets no text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) {
                tab, position ->
            when (position) {
                0 -> { tab.text ="Songs" }
                1 -> { tab.text ="Artists" }
                2 -> { tab.text ="Albums" }
            }
        }.attach()
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

}
