/*
 * Shows audio pages in a ViewPager filled by AudioPagerAdapter, with a TabLayout kept in step with
 * the pager through TabLayoutMediator and a page-change callback registered on the pager. The host
 * activity is kept as listener only while the fragment is attached, and only if it implements
 * FragmentHost.
 */
package solmenia.app.chromecast.ui.fragments.audio

import adapters.AudioPagerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import audiocallbacks.AudioPageChangeCallback
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentAudiosBinding
import interfaces.FragmentHost
import mediator.TabConfigurator

class AudioViewPagerFragment : Fragment() {
    lateinit var binding: FragmentAudiosBinding
    var listener: FragmentHost? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudiosBinding.inflate(inflater, container, false)

        binding.viewPager.adapter = AudioPagerAdapter(this)
        binding.viewPager.registerOnPageChangeCallback(AudioPageChangeCallback(this))

        // attach() must come after the adapter is set above, because TabLayoutMediator refuses to
        // attach to a pager that has no adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(this, 21)).attach()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentHost leaves listener null, so every use of it has
        // to cope with null.
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
