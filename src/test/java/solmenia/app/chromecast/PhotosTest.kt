package solmenia.app.chromecast

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cast.CastManager
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import solmenia.app.chromecast.ui.activity.SlidePhotoActivity
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTv() {
            System.setProperty("connectsdk.tvs", "Living Room|127.0.0.2|Chromecast|CCA||Google")
        }
    }

    /**
     * In Kotlin the rule must sit on the getter for JUnit to find it; TemporaryFolder gives each
     * test a fresh root and deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** A photo of one colour in a folder of the phone, taken the given number of minutes ago. */
    private fun photo(path: String, color: Color, minutesAgo: Long): File {
        // The path may name subfolders, such as DCIM/Camera/a.jpg, so the parents are created
        // under the temporary root first.
        val file = File(folder.root, path).apply { parentFile.mkdirs() }
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // The whole 64x48 image is filled with one colour, so photos of different colours differ
        // in content and in their SHA-256.
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 64, 48) }
        ImageIO.write(image, "jpg", file)
        // For example, minutesAgo = 2 sets the timestamp 120,000 ms in the past, so a smaller
        // minutesAgo means a newer photo.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000)
        return file
    }

    /** Opens the Photos tile from Home; the user allows the app to read the photos when asked. */
    private fun openPhotos(main: MainActivity): PhotosFragment {
        // Set before the tile is tapped, so the gallery lists the files under this test's folder.
        System.setProperty("media.dir", folder.root.path)
        view(home(main), R.id.btnCastWebsite).performClick()
        settle()
        // Answers the access prompt that the tile raises; the cast below fails if any other
        // fragment is shown afterwards.
        allowAccess(main)
        return shownFragment(main) as PhotosFragment
    }

    /** The grid of a page, once it shows the given number of items. */
    private fun grid(page: Fragment, count: Int): RecyclerView {
        // single() fails if the page holds no RecyclerView or more than one.
        val grid = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        // Waits until the adapter reports exactly count items; the !! fails if no adapter is set
        // yet.
        waitFor { grid.adapter!!.itemCount == count }
        // Lets the grid lay out its rows, so tap() finds the item views.
        settle()
        return grid
    }

    @Test
    fun aTappedPhotoIsCastAndTheSlideshowMovesOnToTheOthers() {
        // The grid shows the newest first.
        val first = photo("DCIM/Camera/a.jpg", Color.RED, 1)
        // Ordered newest first, the grid shows a.jpg, b.jpg, c.jpg; position 1 below is b.jpg.
        val second = photo("DCIM/Camera/b.jpg", Color.GREEN, 2)
        val third = photo("DCIM/Camera/c.jpg", Color.BLUE, 3)
        val main = launch()
        val photos = openPhotos(main)
        // ViewPager2's fragment adapter tags page 0 as f0, and this page is the photos tab.
        tap(grid(photos.childFragmentManager.findFragmentByTag("f0")!!, 3), 1)

        // No TV yet: the device list opens, and the photo is cast once one is picked.
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        settle(1000)
        // Row 0 is the only TV, the one named by connectsdk.tvs.
        list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric does not pass results between activities by itself, so the list's result is
        // handed back to main by hand.
        shadowOf(main).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)
        val slides = Robolectric.buildActivity(SlidePhotoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The device is cast to DeviceService to read shown(), which is then compared with the
        // hash of the tapped file.
        val tv = CastManager.device!!.getCapability(MediaPlayer::class.java) as DeviceService
        waitFor { tv.shown() == sha256(second) }
        assertEquals("b.jpg", slides.supportActionBar!!.title.toString())

        // From b.jpg, next shows c.jpg and previous returns to b.jpg.
        slides.binding.nextButton.performClick()
        waitFor { tv.shown() == sha256(third) }
        slides.binding.previousButton.performClick()
        waitFor { tv.shown() == sha256(second) }

        // Played, the slideshow moves on every 7.5 s, from the last photo back to the first.
        slides.binding.playButton.performClick()
        // 7,600 ms is just over one 7.5 s step, so b.jpg moves on to c.jpg, and the next step
        // wraps from c.jpg back to a.jpg.
        settle(7600)
        waitFor { tv.shown() == sha256(third) }
        settle(7600)
        waitFor { tv.shown() == sha256(first) }

        // Stopping the cast clears the session and the media server and closes the slideshow.
        shadowOf(slides).clickMenuItem(R.id.stopCast)
        assertNull(CastManager.launchSession)
        assertNull(CastManager.mediaServer)
        assertTrue(slides.isFinishing)
    }

    @Test
    fun theAlbumsTabListsTheFoldersAndAnAlbumOpensItsPhotos() {
        photo("DCIM/Camera/a.jpg", Color.RED, 1)
        photo("DCIM/Camera/b.jpg", Color.GREEN, 2)
        // Two photos in Camera and one in Trip, so the albums tab shows two folders.
        val trip = photo("Pictures/Trip/c.jpg", Color.BLUE, 3)
        val main = launch()
        val photos = openPhotos(main)
        grid(photos.childFragmentManager.findFragmentByTag("f0")!!, 3)

        // Page 1 of the pager is the albums tab, found by ViewPager2 under the tag f1.
        allViews(photos.requireView()).filterIsInstance<ViewPager2>().single().currentItem = 1
        settle()
        val albums = grid(photos.childFragmentManager.findFragmentByTag("f1")!!, 2)
        // Each album shows its folder name followed by its photo count.
        assertEquals(listOf("Camera", "2", "Trip", "1"), shownTexts(albums))

        // Row 1 is Trip, whose name becomes the action bar title.
        tap(albums, 1)
        assertEquals("Trip", main.supportActionBar!!.title.toString())
        val album = grid(shownFragment(main)!!, 1)
        tap(album, 0)
        // Casting waits for a TV; the slideshow will show this photo.
        assertEquals(listOf(trip.path), MainActivity.playlist.map { it.path })
    }

    @Test
    fun withNoPhotosTheScreenSaysSo() {
        val main = launch()
        val photos = openPhotos(main)
        val page = photos.childFragmentManager.findFragmentByTag("f0")!!
        // With no files, page 0 shows the no-media text and hides every grid.
        waitFor { main.getString(R.string.binding_no_media) in shownTexts(page.requireView()) }
        assertTrue(allViews(page.requireView()).filterIsInstance<RecyclerView>().none { it.isShown })
    }
}
