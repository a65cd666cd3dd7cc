/*
 * Robolectric tests of the IPTV screens. Each test starts a local HttpServer that serves an M3U
 * playlist, an HTML page and stream bytes for any .ts path. The tests then drive the add dialog,
 * the playlist list, the channel list and the device list through the UI. They check both the
 * RecyclerView rows and what the Realm store holds. The server notes every requested path in
 * asked, so a test can tell whether a channel's stream was actually fetched. serve() must run
 * first, because base reads the port of the started server; stop() frees the port after each test.
 */
package solmenia.app.chromecast

import android.app.AlertDialog
import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PlaylistViewHolder
import app.cast.CastManager
import app.support.PremiumStatus
import com.connectsdk.device.ConnectableDevice
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.shownFragment
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.models.IPTVPlaylist
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.fragment.iptv.IPTVChannelsFragment
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class IptvTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTv() {
            // Set once, before any test in the class. The value's fields are split by "|", and its
            // first field, Living Room, is the name the cast test later picks from the device
            // list.
            System.setProperty("connectsdk.tvs", "Living Room|127.0.0.2|Chromecast|CCA||Google")
        }
    }

    /** The playlists' server on this machine; it notes each path asked for. */
    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's handler adds paths on its own threads while the test
     * thread checks them with in inside waitFor.
     */
    private val asked = Collections.synchronizedList(ArrayList<String>())
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun serve() {
        // Robolectric's phone has a connected network whose capabilities it leaves empty; the app asks for one
        // that reaches the internet, as a phone online has.
        val network = AppDriver.context.getSystemService(ConnectivityManager::class.java)!!
        // The capability object is made through the shadow and given NET_CAPABILITY_INTERNET, then
        // attached to the active network.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)

        // Port 0 lets the system choose a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            asked.add(path)
            val body = when {
                // Three channels. The first two have logos and the News group; the third has the
                // Sport group and no logo. The cast test expects the titles One, Two and Three in
                // this order.
                path == "/news.m3u" -> ("#EXTM3U\n" +
                    "#EXTINF:-1 tvg-logo=\"$base/one.png\" group-title=\"News\",One\n$base/one.ts\n" +
                    "#EXTINF:-1 tvg-logo=\"$base/two.png\" group-title=\"News\",Two\n$base/two.ts\n" +
                    "#EXTINF:-1 group-title=\"Sport\",Three\n$base/three.ts\n").toByteArray()
                // HTML with no #EXTM3U header, for the test that adds a playlist that is not M3U.
                path == "/page.html" -> "<html><body>\nnot a playlist\n</body></html>\n".toByteArray()
                // Any .ts path gets 4096 zero bytes, so a fetch of a channel succeeds, and its
                // path is still noted in asked.
                path.endsWith(".ts") -> ByteArray(4096)
                else -> null
            }
            // A length of -1 sends the 404 with no body; a 200 sends the exact byte count, so the
            // client knows where the body ends.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            // Closing ends the exchange; until then the client keeps waiting for the response to
            // finish.
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Taps the IPTV tile on Home and lets the fragment transaction run; the cast fails if another
     * screen is shown.
     */
    private fun openIptv(main: MainActivity): IPTVFragment {
        view(home(main), R.id.btnIptv).performClick()
        settle()
        return shownFragment(main) as IPTVFragment
    }

    /** Opens the add dialog from the menu and types into it. */
    private fun addDialog(main: MainActivity, name: String, url: String): AlertDialog {
        // getLatestDialog returns the dialog the menu item has just shown; the cast fails if it is
        // not a framework AlertDialog.
        shadowOf(main).clickMenuItem(R.id.menu_add)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_name)!!.setText(name)
        dialog.findViewById<EditText>(R.id.et_url)!!.setText(url)
        return dialog
    }

    private fun add(main: MainActivity, name: String, url: String) {
        addDialog(main, name, url).findViewById<Button>(R.id.btAdd)!!.performClick()
        settle()
    }

    /**
     * Names come from the bound view holders, in adapter order, so this reads what the screen
     * shows rather than what the adapter holds.
     */
    private fun rows(fragment: IPTVFragment): List<String> {
        val list = view(fragment, R.id.rcvIPTVPlaylists) as RecyclerView
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it) as PlaylistViewHolder).binding.nameView.text.toString()
        }
    }

    /**
     * Reads the names of all IPTVPlaylist objects in the default Realm, with no sort, and closes
     * the instance through use.
     */
    private fun stored() = Realm.getDefaultInstance().use { it.where(IPTVPlaylist::class.java).findAll().map { p -> p.name } }

    /**
     * nextStartedActivityForResult takes the intent off Robolectric's queue, so each call looks at
     * a newer start. No start, or a start of another activity, gives false.
     */
    private fun upgradeOpened(main: MainActivity) =
        shadowOf(main).nextStartedActivityForResult?.intent?.component?.className == UpgradePremiumActivity::class.java.name

    /**
     * True only if the dialog is still showing and some view in its window carries the given
     * string.
     */
    private fun shows(dialog: Dialog, text: Int): Boolean {
        val found = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(found, dialog.context.getString(text), View.FIND_VIEWS_WITH_TEXT)
        return dialog.isShowing && found.isNotEmpty()
    }

    /** Drags the row to the left across the list, as a finger does. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // The touch stays at the row's vertical middle while x moves left.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Every event shares the down time start, and event times are 10 ms apart. x runs from
        // 0.95 to 0.05 of the row width: for a width of 1000 that is 950, 860, 770 and so on down
        // to 50.
        fun touch(action: Int, step: Int) =
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10L, action, row.width * (0.95f - step * 0.09f), y, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
        // Gives the swipe's animation and the row's removal time to finish before the list is
        // read.
        settle(1000)
    }

    @Test
    fun aPlaylistIsAddedOnceItsChannelsOpenAndATappedChannelCastsOnlyForAPaidUser() {
        val main = launch()
        var playlists = openIptv(main)
        add(main, "News", "$base/news.m3u")
        assertEquals(listOf("News"), rows(playlists))
        // The new row is both on screen and in the Realm store.
        assertEquals(listOf("News"), stored())
        // No ad fills; an unpaid user is offered the upgrade in its place.
        assertTrue(upgradeOpened(main))

        (view(playlists, R.id.rcvIPTVPlaylists) as RecyclerView).getChildAt(0).performClick()
        settle()
        val channels = shownFragment(main) as IPTVChannelsFragment
        // Channels load in the background, so the test waits until the adapter holds all three.
        waitFor { channels.channelsAdapter.itemCount == 3 }
        val list = view(channels, R.id.rcvChannels) as RecyclerView
        assertEquals(listOf("One", "Two", "Three"), (0 until 3).map { (list.findViewHolderForAdapterPosition(it)
            as adapter.ChannelsAdapter.ChannelViewHolder).binding.titleView.text.toString() })

        // The second row is Two, whose URL is /two.ts.
        list.getChildAt(1).performClick()
        assertTrue(upgradeOpened(main))
        // The unpaid tap opened the upgrade screen and never fetched the stream.
        assertFalse("/two.ts" in asked)

        PremiumStatus.getInstance()!!.setPremium(true)
        list.getChildAt(1).performClick()
        // No TV yet: the device list opens first, and the channel plays once one is picked.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // Robolectric does not start the activity that MainActivity asked for, so the test builds
        // it from that intent. settle(2000) gives the device list time to fill.
        val devices = Robolectric.buildActivity(ListDeviceActivity::class.java, intent).setup().get()
        settle(2000)
        // Finds the row by the friendly name set in the class's property.
        val tv = (devices.deviceAdapter.items as List<*>).indexOfFirst { (it as ConnectableDevice).friendlyName == "Living Room" }
        devices.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(tv)!!.itemView.performClick()
        // Hands the device list's result code back to MainActivity, as Android would when that
        // activity finishes.
        shadowOf(main).receiveResult(devices.intent, shadowOf(devices).resultCode, null)
        // The TV fetches the channel's own URL.
        waitFor { "/two.ts" in asked }
        assertEquals("$base/two.ts", CastManager.mediaItem!!.path)

        // Two back presses lead back to the playlists screen; the cast below fails if they do not.
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        playlists = shownFragment(main) as IPTVFragment
        val rows = view(playlists, R.id.rcvIPTVPlaylists) as RecyclerView
        // Swiping the only row left removes it from both the list and the store.
        swipeLeft(rows, rows.getChildAt(0))
        assertEquals(emptyList<String>(), rows(playlists))
        assertEquals(emptyList<String?>(), stored())
    }

    @Test
    fun playlistsAreListedNewestFirstWhenTheAppStartsAgain() {
        val main = launch()
        openIptv(main)
        add(main, "First", "$base/news.m3u")
        // The two adds are kept out of the same millisecond, because the test expects Second to be
        // listed before First.
        Thread.sleep(5)
        add(main, "Second", "$base/news.m3u")
        // The activity ends, the Realm store is opened again from the app's files, and a fresh
        // launch() reads it.
        main.finish()

        // A new process reads the store from the app's files again, as the start does.
        Realm.init(AppDriver.context)
        assertEquals(listOf("Second", "First"), rows(openIptv(launch())))
    }

    @Test
    fun theAddDialogRefusesAPlaylistWithoutAValidUrl() {
        val main = launch()
        val playlists = openIptv(main)
        // A blank URL leaves the Add button disabled, so nothing can be submitted.
        val empty = addDialog(main, "News", " ")
        assertFalse(empty.findViewById<Button>(R.id.btAdd)!!.isEnabled)
        empty.findViewById<Button>(R.id.btCancel)!!.performClick()

        // A URL with no scheme or host is accepted by the dialog, but the add fails with a toast
        // and nothing is saved.
        add(main, "News", "news.m3u")
        assertEquals(main.getString(R.string.text_add_iptv_source_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), rows(playlists))
        assertEquals(emptyList<String?>(), stored())
    }

    @Test
    fun aPlaylistThatIsNotM3uListsNoChannelsAndOneThatCannotBeFetchedShowsTheErrorDialog() {
        // A paid user sees no upgrade offer: the new playlist's channels open at once.
        PremiumStatus.getInstance()!!.setPremium(true)
        val main = launch()
        openIptv(main)
        add(main, "Page", "$base/page.html")
        val page = shownFragment(main) as IPTVChannelsFragment
        // Waits for loading to end; then the page has given no channels and the view model reports
        // an error.
        waitFor { page.viewModel.loadingData.value == false }
        assertEquals(0, page.channelsAdapter.itemCount)
        assertTrue(page.viewModel.errorData.value!!)

        main.onBackPressedDispatcher.onBackPressed()
        settle()
        // Binds a free port and closes it at once, so the app's fetch of that port is very likely
        // refused.
        val closed = ServerSocket(0).use { it.localPort }
        add(main, "Gone", "http://127.0.0.1:$closed/news.m3u")
        // Polls until the latest dialog is showing and carries the error title.
        waitFor { ShadowDialog.getLatestDialog()?.let { shows(it, R.string.dialog_error_title) } == true }
        // The channels screen is still shown, with no channels.
        assertEquals(0, (shownFragment(main) as IPTVChannelsFragment).channelsAdapter.itemCount)
    }
}
