package adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import connection.ConnectionOwner
import solmenia.app.chromecast.ui.fragment.gallery.AllMediaFragment

/**
 * The pages of the photo or video screen: every photo (or video), then the folders they are in.
 */
class GalleryPagerAdapter(fragment: Fragment, private val isPhotos: Boolean) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val page = if (position == 0) AllMediaFragment() else ConnectionOwner()
        // An empty bucket id lists the items of every folder.
        page.arguments = bundleOf("is_photo" to isPhotos, "bucket_id" to "")
        return page
    }
}
