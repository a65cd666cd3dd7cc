/*
 * Robolectric tests of the music screens. They use WAV files written into a TemporaryFolder as
 * artist/album/song paths, with set modification times. openMusic points the media.dir property at
 * that folder before opening the tile. The tests then switch ViewPager2 tabs, wait until each
 * page's single RecyclerView holds the expected count, and compare the texts shown. A tapped song
 * opens the device list. Once the Living Room device is picked, that device's MediaPlayer service
 * reports what it shows, which is compared with the file's sha256.
 */
package solmenia.app.chromecast

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cast.CastManager
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import solmenia.app.chromecast.AppDriver.allViews
import solmenia.app.chromecast.AppDriver.shownTexts
import solmenia.app.chromecast.AppDriver.tap
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.allowAccess
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.sha256
import solmenia.app.chromecast.AppDriver.shownFragment
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.audio.AudioViewPagerFragment
import solmenia.app.chromecast.ui.fragment.castcontrol.CastControlFragment
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.images.ArtworkFactory
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTv() {
            // Set once for the class; Living Room is the only device, and pickTv takes position 0.
            System.setProperty("connectsdk.tvs", "Living Room|127.0.0.2|Chromecast|CCA||Google")
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    /** A tagless WAV song of the given length in an artist/album folder, added the given minutes ago. */
    private fun song(path: String, seconds: Int, minutesAgo: Long): File {
        // The artist and album directories are created before writing.
        val file = File(folder.root, path).apply { parentFile.mkdirs() }
        // 8000 Hz, 8-bit, mono, signed and little-endian, so 8000 bytes per second; seconds = 3
        // gives 24000 bytes, a 3 s clip.
        val format = AudioFormat(8000f, 8, 1, true, false)
        val samples = ByteArray(8000 * seconds) { (it % 50).toByte() }
        AudioSystem.write(AudioInputStream(ByteArrayInputStream(samples), format, samples.size.toLong()),
            AudioFileFormat.Type.WAVE, file)
        // Smaller minutesAgo means newer: Dawn at 1, Noon at 2 and Gale at 3 minutes ago.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000)
        return file
    }

    /** Puts a cover picture in the song's tags, as a music app or a shop does. */
    private fun withCover(song: File): File {
        val cover = ByteArrayOutputStream()
        // A 40x40 JPEG, written into the file's tag as its artwork.
        ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", cover)
        val audio = AudioFileIO.read(song)
        // The tag is created if the WAV has none, and commit() writes it to the file.
        audio.tagOrCreateAndSetDefault.setField(ArtworkFactory.getNew().apply {
            binaryData = cover.toByteArray()
            mimeType = "image/jpeg"
        })
        audio.commit()
        return song
    }

    /** Opens the Music tile from Home; the user allows the app to read the music when asked. */
    private fun openMusic(main: MainActivity): AudioViewPagerFragment {
        // Set before the tile is tapped, so the music is read from the test's folder.
        System.setProperty("media.dir", folder.root.path)
        view(home(main), R.id.btnPhotos).performClick()
        settle()
        allowAccess(main)
        settle()
        return shownFragment(main) as AudioViewPagerFragment
    }

    private fun list(page: Fragment, count: Int): RecyclerView {
        // single() fails unless the page holds exactly one RecyclerView.
        val list = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        waitFor { list.adapter!!.itemCount == count }
        settle()
        return list
    }

    private fun tab(music: AudioViewPagerFragment, position: Int): Fragment {
        allViews(music.requireView()).filterIsInstance<ViewPager2>().single().currentItem = position
        settle()
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // with default ids is the position.
        return music.childFragmentManager.findFragmentByTag("f$position")!!
    }

    /** The picture a row or screen shows, once the image loader is done with it. */
    private fun art(view: View): Any? {
        // The real sleep lets the loader's background work finish; settle then runs its callbacks
        // on the main thread. The view must hold exactly one ImageView.
        Thread.sleep(1000)
        settle(500)
        return allViews(view).filterIsInstance<ImageView>().single().drawable
    }

    private fun pickTv(main: MainActivity) {
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        settle(1000)
        // Picks the first row, then hands the device list's result back to MainActivity.
        list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(main).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)
    }

    @Test
    fun anArtistOpensOnlyItsSongsAndATappedSongIsCastAndShownOnTheRemote() {
        val dawn = withCover(song("Ada/First Light/Dawn.wav", 3, 1))
        val noon = song("Ada/First Light/Noon.wav", 2, 2)
        song("Bo/Second Wind/Gale.wav", 1, 3)
        val main = launch()
        val music = openMusic(main)
        val artists = list(tab(music, 1), 2)
        assertEquals(listOf("Bo", "Ada"), shownTexts(artists))

        tap(artists, 1)
        assertEquals("Ada", main.supportActionBar!!.title.toString())
        val songs = list(shownFragment(main)!!, 2)
        // Texts alternate a title and its artist, so two songs give four texts.
        assertEquals(listOf("Dawn", "Ada", "Noon", "Ada"), shownTexts(songs))

        // No TV yet: the device list opens, and the song is cast once one is picked.
        tap(songs, 0)
        pickTv(main)
        // The device's MediaPlayer capability is read as a DeviceService, whose shown() is
        // compared with the sha256 of the song file.
        val tv = CastManager.device!!.getCapability(MediaPlayer::class.java) as DeviceService
        waitFor { tv.shown() == sha256(dawn) }
        val remote = shownFragment(main)!!
        assertEquals(CastControlFragment::class.java, remote::class.java)
        assertNotNull(art(view(remote, R.id.artwork_view)))
        // The TV knows the song's length: the remote shows 0:03 and seeks within 3 s.
        waitFor { (view(remote, R.id.progress_seek_bar) as SeekBar).max == 3 && "0:03" in shownTexts(remote.requireView()) }

        // Navigating up returns to Ada's songs; tapping the second row casts Noon.
        main.onSupportNavigateUp()
        settle()
        tap(list(shownFragment(main)!!, 2), 1)
        waitFor { tv.shown() == sha256(noon) }
    }

    @Test
    fun theSongsAndAlbumsTabsListTheMusicAndAnAlbumOpensOnlyItsSongs() {
        withCover(song("Ada/First Light/Dawn.wav", 3, 1))
        song("Bo/Second Wind/Gale.wav", 1, 2)
        song("Ada/First Light/Noon.wav", 2, 3)
        val main = launch()
        val music = openMusic(main)
        // Newest first, each with its artist.
        assertEquals(listOf("Dawn", "Ada", "Gale", "Bo", "Noon", "Ada"), shownTexts(list(tab(music, 0), 3)))

        val albums = list(tab(music, 2), 2)
        // Title and artist alternate here too, for two albums.
        assertEquals(listOf("Second Wind", "Bo", "First Light", "Ada"), shownTexts(albums))
        // The cover in a song's tags is its album's art; an album with none shows the placeholder.
        assertNull(art(albums.findViewHolderForAdapterPosition(0)!!.itemView))
        assertNotNull(art(albums.findViewHolderForAdapterPosition(1)!!.itemView))

        tap(albums, 1)
        assertEquals("First Light", main.supportActionBar!!.title.toString())
        assertEquals(listOf("Dawn", "Ada", "Noon", "Ada"), shownTexts(list(shownFragment(main)!!, 2)))
    }
}
