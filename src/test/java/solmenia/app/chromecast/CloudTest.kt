/*
 * Checks the cloud screens through the UI, as a user reaches them. Unpaid users are sent to the
 * paywall from the web image and YouTube tiles, and paid users' searches end in a LinkageError at
 * the key lookup. The Drive screen browses folders and casts a video. The Drive tests hook
 * GoogleDriveFragment as it is created and give its view model a Drive client over driveServer.
 * That client answers every request from listings and video, so folder walks, Back and the cast
 * all run on data built in this class.
 */
package solmenia.app.chromecast

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastManager
import app.chromecast.cloud.YoutubeSearchViewModel
import app.support.PremiumStatus
import com.connectsdk.device.ConnectableDevice
import com.google.api.client.http.LowLevelHttpResponse
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.testing.http.MockHttpTransport
import com.google.api.client.testing.http.MockLowLevelHttpRequest
import com.google.api.client.testing.http.MockLowLevelHttpResponse
import com.google.api.services.drive.Drive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.shownFragment
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.models.GoogleDriveItem
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.fragment.castcontrol.CastControlFragment
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment
import java.net.URLDecoder

/**
 * Web images, YouTube and Google Drive. Their Google keys come from the native `keys` library, which is not in
 * the tree: a search or a sign-in stops at that lookup. Drive is tried past it, with the session that sign-in
 * leaves and a Drive client that answers from a listing built here.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTv() {
            System.setProperty("connectsdk.tvs", "Living Room|127.0.0.2|Chromecast|CCA||Google")
        }
    }

    /** The lookup failed: the first one can't load the library, later ones find its class unusable. */
    private fun stoppedAtTheKeyLookup(stop: LinkageError) =
        "keys" in stop.message.orEmpty() || "NDKNativeKeyHelper" in stop.message.orEmpty()

    /**
     * Without premium, each tile starts an upgrade activity instead of its screen and tags the
     * intent's source extra with the tile's origin. One launch serves both tiles because
     * nextStartedActivity hands out each started intent once, in order.
     */
    @Test
    fun unpaidTheWebImagesAndYouTubeTilesOpenThePaywall() {
        val activity = launch()
        for ((tile, source) in listOf(R.id.btnGooglePhotos to "IMAGEONLINE", R.id.btnMirror to "YOUTUBE")) {
            view(home(activity), tile).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertTrue(started.component!!.className.contains("UpgradePremium"))
            assertEquals(source, started.getStringExtra("source"))
        }
    }

    @Test
    fun paidTheWebImagesScreenOpensWithItsSearchAndASearchStopsAtTheKeyLookup() {
        // Premium is set before launch, so the tile opens its screen rather than the paywall
        // checked in the test above.
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        view(home(activity), R.id.btnGooglePhotos).performClick()
        // The 500 ms of looper time let the navigation and the menu's expanded action view settle
        // before the search view is read.
        settle(500)
        val screen = shownFragment(activity) as ImageOnlineFragment
        assertTrue(screen.menuItem!!.isActionViewExpanded)
        val search = screen.menuItem!!.actionView as SearchView
        // The submit throws out of setQuery itself. The next two asserts show that the view model
        // had already stored the query and set loading before the lookup stopped it.
        assertTrue(stoppedAtTheKeyLookup(assertThrows(LinkageError::class.java) { search.setQuery("cats", true) }))
        assertEquals("cats", screen.viewModel.query)
        assertEquals(true, screen.viewModel.loading.value)
    }

    @Test
    fun paidTheYouTubeScreenStopsAtTheKeyLookupAsItsViewModelIsMade() {
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        view(home(activity), R.id.btnMirror).performClick()
        // The YouTube client is made first (it needs Google's auth library), then the key is asked for.
        val stop = assertThrows(LinkageError::class.java) { settle() }
        assertTrue(stoppedAtTheKeyLookup(stop))
        // The trace must pass through YoutubeSearchViewModel, so a LinkageError raised by any
        // other screen would fail the test.
        assertTrue(stop.stackTrace.any { it.className == YoutubeSearchViewModel::class.java.name })
    }

    /** Drive's files: "root" holds a folder and a video, the folder a photo; any other request downloads the video. */
    private val listings = mapOf(
        "root" to """{"files":[{"id":"f1","name":"Holidays","mimeType":"application/vnd.google-apps.folder"},
            {"id":"v1","name":"Trip.mp4","mimeType":"video/mp4","fileExtension":"mp4"}]}""",
        "f1" to """{"files":[{"id":"p1","name":"Beach.jpg","mimeType":"image/jpeg","fileExtension":"jpg"}]}"""
    )
    /**
     * The 4096 bytes count 0 to 255 and wrap around, giving the downloaded file known contents.
     */
    private val video = ByteArray(4096) { it.toByte() }

    /**
     * Answers Drive without a network. A request whose URL has a q= parameter gets the listing of
     * the folder id quoted in it, and any other request gets the video bytes.
     */
    private val driveServer = object : MockHttpTransport() {
        override fun buildRequest(method: String, url: String) = object : MockLowLevelHttpRequest(url) {
            override fun execute(): LowLevelHttpResponse {
                // The folder id is the text between the first pair of single quotes in the decoded
                // q value. For example, a query quoting 'f1' picks the Beach.jpg listing, while a
                // URL with no q= yields an empty query.
                val query = URLDecoder.decode(url.substringAfter("q=", "").substringBefore("&"), "UTF-8")
                val folder = query.substringAfter("'").substringBefore("'")
                // An empty query means a download. getValue throws for a folder missing from
                // listings, so only root and f1 can be listed.
                return if (query.isEmpty()) MockLowLevelHttpResponse().setContent(video).setContentType("video/mp4")
                else MockLowLevelHttpResponse().setContent(listings.getValue(folder)).setContentType("application/json")
            }
        }
    }

    /** Opens Drive from Home with the session that DriveAuthViewModel.onSignedIn leaves, so no sign-in starts. */
    private fun openDrive(): MainActivity {
        val activity = launch()
        // The callbacks go on the nav host's child manager, where the shown screens are created.
        // They are not recursive (false), so only those direct children reach them.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager
            .registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                    if (f !is GoogleDriveFragment) return
                    // This runs in onFragmentCreated, before the screen's view exists, so the view
                    // model is ready before the screen first reads it.
                    f.viewModel.signedIn.value = true
                    f.viewModel.drive = Drive.Builder(driveServer, GsonFactory.getDefaultInstance(), null).build()
                    // folderIds and folderNames form the path. Root and the My Drive title sit at
                    // the bottom, which Back is expected to return to.
                    f.viewModel.folderIds.add("root")
                    f.viewModel.folderNames.add(f.getString(R.string.my_drive))
                    // Lists root through driveServer, passing null.
                    f.viewModel.loadFiles(null)
                }
            }, false)
        // Here the Music tile opens the Drive screen, and the callback above runs as its fragment
        // is created.
        view(home(activity), R.id.btnMusic).performClick()
        settle()
        return activity
    }

    /**
     * Gives the item names in list order; for root that is Holidays then Trip.mp4, as listings
     * orders them.
     */
    private fun names(drive: GoogleDriveFragment) = drive.googleDriveAdapter.currentList.map { (it as GoogleDriveItem).name }

    private fun tap(drive: GoogleDriveFragment, position: Int) {
        drive.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    @Test
    fun aDriveFolderOpensAndBackGoesUpOneFolder() {
        val activity = openDrive()
        val drive = shownFragment(activity) as GoogleDriveFragment
        // The listing may arrive off the main thread, so the test waits on the real clock for it.
        waitFor { names(drive) == listOf("Holidays", "Trip.mp4") }
        assertEquals(activity.getString(R.string.my_drive), activity.supportActionBar!!.title)

        // Position 0 is the Holidays folder; opening it lists f1, and the title follows the
        // folder's name.
        tap(drive, 0)
        waitFor { names(drive) == listOf("Beach.jpg") }
        assertEquals("Holidays", activity.supportActionBar!!.title)

        activity.onBackPressed()
        waitFor { names(drive) == listOf("Holidays", "Trip.mp4") }
        assertEquals(activity.getString(R.string.my_drive), activity.supportActionBar!!.title)
        // Going up one folder keeps the same fragment instead of popping the navigation stack.
        assertSame(drive, shownFragment(activity))

        // At Drive's root, Back leaves the screen.
        activity.onBackPressed()
        settle()
        assertTrue(shownFragment(activity) is HomeFragment)
    }

    @Test
    fun aDriveVideoIsDownloadedAndCastThroughMainActivity() {
        val activity = openDrive()
        val drive = shownFragment(activity) as GoogleDriveFragment
        // Two items mean root is listed; position 1 is Trip.mp4.
        waitFor { names(drive).size == 2 }

        // With no TV, a tapped file opens the device list; the user picks the TV.
        tap(drive, 1)
        // The device list is built by hand from the intent the app started for a result, since
        // Robolectric does not start activities on its own.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java, intent).setup().get()
        // Two seconds of looper time let the list find the TV before its row is tapped.
        settle(2000)
        list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(
            list.deviceAdapter.items.indexOfFirst { (it as ConnectableDevice).friendlyName == "Living Room" })!!
            .itemView.performClick()
        // The list's result is handed back to Home by hand, and the second of looper time lets
        // Living Room connect.
        shadowOf(activity).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)

        // The second tap on Trip.mp4, now with a TV connected, fetches the video from driveServer
        // and casts it. Success shows as a media control, the file's name and the cast control
        // screen.
        tap(drive, 1)
        waitFor { CastManager.mediaControl != null }
        assertEquals("Trip.mp4", CastManager.mediaItem!!.name)
        assertTrue(shownFragment(activity) is CastControlFragment)
    }
}
