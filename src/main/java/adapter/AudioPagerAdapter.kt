package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.media.ui.AlbumsFragment
import app.media.ui.ArtistsFragment
import solmenia.app.chromecast.ui.fragment.audio.SongsFragment

/**
 * The pages of the music screen, in the order of its tab titles: songs, artists, albums.
 */
class AudioPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> SongsFragment()
        1 -> ArtistsFragment()
        else -> AlbumsFragment()
    }
}
