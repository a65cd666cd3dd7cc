/*
 * Hosts photo tabs in a ViewPager2 backed by GalleryPagerAdapter in photo mode, labels them
 * through a TabLayoutMediator and registers a PageChangeDispatcher on the pager. Each time the
 * view is created it logs an analytics event with an empty Bundle. The host is kept as callbacks
 * only between attach and detach, and stays null if it is not an ActivityHost.
 */
package solmenia.app.chromecast.ui.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import adapter.GalleryPagerAdapter
import app.binding.FragmentPhotosBinding
import host.ActivityHost
import app.chromecast.viewmodel.PageChangeDispatcher
import com.google.android.material.tabs.TabLayoutMediator
import solmenia.app.chromecast.application.CastApplication

class PhotosFragment : Fragment() {

    private lateinit var binding: FragmentPhotosBinding
    var callbacks: ActivityHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? ActivityHost ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhotosBinding.inflate(inflater, container, false)
        binding.viewPager.adapter = GalleryPagerAdapter(this, isPhotos = true)
        binding.viewPager.registerOnPageChangeCallback(PageChangeDispatcher(this, 2))

        // Positions 0 to 4 are labeled; any other position gets no text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) {
                tab, position ->
            when (position) {
                0 -> { tab.text ="Photo list" }
                1 -> { tab.text ="By album" }
                2 -> { tab.text ="By day" }
                3 -> { tab.text ="By month" }
                4 -> { tab.text ="By year" }
            }
        }.attach()

        // Event names are capped at 40 characters
        val eventName = "zz_open_photos_fragment"
        // This 23-character name is logged whole; a 50-character name would keep only its first 40
        // characters.
        CastApplication.instance.firebaseAnalytics.logEvent(eventName.substring(0, minOf(40, eventName.length)), Bundle())

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

}
