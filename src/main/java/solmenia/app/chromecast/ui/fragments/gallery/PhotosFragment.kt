/*
 * Shows photos as pages of a ViewPager2 tied to a tab strip, and logs an analytics event each time
 * its view is created. The pager adapter gets true, where VideosFragment passes false, and a
 * page-change callback built from this fragment is handed to the pager.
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
import l6.PhotoPageChangeCallback
import u5.MediaPagerAdapter
import w5.PhotosFragmentBinding
import kotlin.math.min

class PhotosFragment : Fragment() {

    private lateinit var binding: PhotosFragmentBinding

    private var listener: FragmentHost? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotosFragmentBinding.inflate(inflater, container, false)

        val photosAdapter = MediaPagerAdapter(this, true)
        binding.vpPhotos.adapter = photosAdapter
        binding.vpPhotos.a(PhotoPageChangeCallback(this))

        // Every tab gets the same label whatever its position; attach must come after the adapter
        // is set, since TabLayoutMediator rejects a ViewPager2 without one.
        val tabLayoutMediator = TabLayoutMediator(binding.tlGroup, binding.vpPhotos) { tab, position ->
            tab.text = "All Photos"
        }
        tabLayoutMediator.attach()

        // Event name is cut to at most 40 characters
        val eventName = "zz_open_photos_fragment"
        // The name has 23 characters, so min gives 23 and it is logged whole with an empty
        // parameter bundle.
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
        // Clearing the reference keeps the fragment from holding on to the host after detach.
        listener = null
    }

    companion object {
        const val INDEX = 0
    }

}
