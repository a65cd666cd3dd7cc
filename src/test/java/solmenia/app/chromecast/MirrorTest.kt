/*
 * Robolectric tests of screen mirroring, run with native graphics. They cover the paywall for an
 * unpaid user and direct mirroring to the Hall device, with an MJPEG stream on the phone's port
 * 7979. They also cover web mode through MirrorRelay, the Den device's channel install and key
 * presses, and the branches for notifications turned off and for Miracast. Robolectric records
 * started services without running them, so runServiceIntents drains those intents into one
 * AppService controller kept in service. It destroys the controller once the service stops itself,
 * and endService destroys any that is left. A typical test connects a device, opens the screen,
 * picks a type and then calls startMirroring.
 */
package solmenia.app.chromecast

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastManager
import app.support.PremiumStatus
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuEcpServer
import com.google.firebase.analytics.FirebaseAnalytics
import model.MirrorMode
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import relay.MirrorRelay
import solmenia.app.chromecast.AppDriver.context
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.shownFragment
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.services.AppService
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.MainActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import java.io.DataInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MirrorTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() {
            System.setProperty("connectsdk.tvs", "Hall|127.0.0.5|DLNA|KD55||Sony;Den|127.0.0.6|Roku|3930X||Roku")
            MirrorRelay.start()
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() = MirrorRelay.stop()
    }

    /** Android's part: runs AppService for the intents that the app sends it, and ends it when it stops itself. */
    private var service: ServiceController<AppService>? = null

    /**
     * Takes started-service intents until the queue is empty. The first intent creates AppService,
     * and later intents reuse the same controller, so one instance gets every command.
     */
    private fun runServiceIntents() {
        val app = shadowOf(context as Application)
        while (true) {
            val intent = app.nextStartedService ?: break
            val controller = service ?: Robolectric.buildService(AppService::class.java, intent).create().also { service = it }
            controller.withIntent(intent).startCommand(0, 1)
        }
        settle()
        // A service that called stopSelf is destroyed and forgotten, so a later start creates a
        // new one; tests wait on service == null to know that mirroring has ended.
        service?.let { if (shadowOf(it.get()).isStoppedBySelf) { it.destroy(); service = null } }
    }

    /** A new process starts in the Miracast mode. */
    @Before
    fun newProcess() {
        // mirrorMode is shared on CastManager, so without this reset one test's mode would carry
        // into the next.
        CastManager.mirrorMode = MirrorMode.MIRACAST
    }

    /** A test that ends while mirroring leaves no service behind. */
    @After
    fun endService() {
        service?.destroy()
        service = null
    }

    /** Home's Screen Mirroring tile (its view is named btnBrowser). */
    private fun openMirrorScreen(activity: MainActivity): ScreenMirrorFragment {
        view(home(activity), R.id.btnBrowser).performClick()
        settle()
        return shownFragment(activity) as ScreenMirrorFragment
    }

    /** Taps Mirror; Android asks a new user to allow notifications, and the user allows them. */
    private fun tapMirror(activity: MainActivity, screen: ScreenMirrorFragment) {
        // Read before the tap: only when the permission is not yet granted does the code expect a
        // request. It then grants the permission and delivers the result to the activity by hand,
        // since Robolectric shows no system prompt.
        val asked = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        screen.binding.btnMirror.performClick()
        if (asked) {
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
            shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
    }

    /** Taps Mirror, and allows what Android asks: notifications, then the screen capture. */
    private fun startMirroring(activity: MainActivity, screen: ScreenMirrorFragment) {
        tapMirror(activity, screen)
        // Runs whatever the tap started; a screen-capture consent activity for result must follow.
        runServiceIntents()
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the screen capture consent is asked for", consent)
        // Accepts the consent with RESULT_OK and an empty Intent as its data; then the service
        // intents that follow are run too.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        runServiceIntents()
        // Waits for AppService's running flag, then lets the UI update.
        waitFor { AppService.running }
        settle()
    }

    private fun connect(activity: MainActivity, name: String) {
        shadowOf(activity).clickMenuItem(R.id.action_cast)
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        // Gives device discovery time to list both devices before the row is looked up.
        settle(2000)
        // indexOfFirst gives -1 for an unknown name; the view-holder lookup then returns null and
        // the !! throws.
        val position = list.deviceAdapter.items.indexOfFirst { (it as ConnectableDevice).friendlyName == name }
        list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(activity).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)
    }

    /** Reads the MJPEG stream at url until it has given count JPEG parts; returns them. */
    private fun jpegParts(url: String, count: Int): List<ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        // A stream that stalls fails the read after 10 s instead of hanging the test.
        connection.readTimeout = 10000
        // The boundary is taken from the Content-Type parameter; for example "...; boundary=frame"
        // gives frame, and each part starts with a "--frame" line.
        val boundary = connection.contentType.substringAfter("boundary=")
        assertTrue(connection.contentType.startsWith("multipart/x-mixed-replace"))
        val input = DataInputStream(connection.inputStream)
        // Reads one byte at a time up to '\n' and drops a trailing '\r', so CRLF and LF lines both
        // work; the end of the stream also ends a line.
        fun line() = generateSequence { input.read().takeIf { it >= 0 } }.takeWhile { it != '\n'.code }
            .map { it.toChar() }.joinToString("").trimEnd('\r')
        val parts = mutableListOf<ByteArray>()
        assertEquals("--$boundary", line())
        while (parts.size < count) {
            // Header lines up to the blank line that ends them.
            val headers = generateSequence { line().takeIf { it.isNotEmpty() } }.toList()
            assertTrue(headers.contains("Content-Type: image/jpeg"))
            // Content-Length gives the exact JPEG size, and readFully reads that many bytes:
            // "Content-Length: 5120" reads 5120. The body is followed by an empty line and the
            // next boundary.
            val jpeg = ByteArray(headers.single { it.startsWith("Content-Length: ") }.substringAfter(": ").toInt())
            input.readFully(jpeg)
            assertEquals("", line())
            assertEquals("--$boundary", line())
            parts += jpeg
        }
        connection.disconnect()
        return parts
    }

    /**
     * True while a TCP connect to port 7979 on the phone's local address succeeds; used to check
     * that the stream server has shut down.
     */
    private fun serverRuns() = try {
        Socket(CastManager.getLocalIpAddress(), 7979).close()
        true
    } catch (e: IOException) {
        false
    }

    @Test
    fun anUnpaidUserGetsThePaywall() {
        val activity = launch()
        openMirrorScreen(activity).binding.btnMirror.performClick()
        // Either of the two upgrade screens counts as the paywall.
        val started = shadowOf(activity).nextStartedActivityForResult.intent.component!!.className
        assertTrue(started in listOf(UpgradePremiumActivity::class.java.name, UpgradePremiumOptionsActivity::class.java.name))
        // No service is started for an unpaid user.
        assertNull(shadowOf(context as Application).nextStartedService)
    }

    @Test
    fun aPaidUserMirrorsToATvThatPlaysTheStreamAndStopsIt() {
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        connect(activity, "Hall")
        val screen = openMirrorScreen(activity)
        screen.binding.rbTypeDirect.performClick()
        startMirroring(activity, screen)

        // The shadow is kept so the notification can still be checked after the service has been
        // destroyed.
        val running = shadowOf(service!!.get() as Service)
        val notification = running.lastForegroundNotification
        assertNotNull(notification.smallIcon)
        // The foreground notification has exactly one action, the stop button, and the Mirror
        // button now reads stop.
        assertEquals(context.getString(R.string.notification_stop_button), notification.actions.single().title)
        assertEquals(context.getString(R.string.stop_it), screen.binding.btnMirror.text.toString())
        // The TV's player was sent the stream and has fetched it.
        waitFor { CastManager.launchSession != null }
        // Read aside, while the main looper runs the screen capture.
        val parts = FutureTask { jpegParts("http://${CastManager.getLocalIpAddress()}:7979/stream.mjpeg", 2) }
        Thread(parts).start()
        // waitFor polls isDone instead of blocking on get(), so the main looper keeps producing
        // frames.
        waitFor { parts.isDone }
        // Each part begins with FF D8, the JPEG start-of-image marker.
        assertTrue(parts.get().all { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() })

        screen.binding.btnMirror.performClick()
        runServiceIntents()
        // runServiceIntents runs inside the wait, so the stop intents are handled until the
        // service stops itself and service becomes null.
        waitFor { runServiceIntents(); service == null }
        // Android shows a service's last foreground notification alone; it is gone.
        assertTrue(running.isForegroundStopped)
        assertNull(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(running.lastForegroundNotificationId))
        assertEquals(context.getString(R.string.mirror_it), screen.binding.btnMirror.text.toString())
        // Port 7979 no longer accepts connections.
        assertTrue(!serverRuns())
    }

    @Test
    fun theWebModeSendsTheTypedCodeToTheRelayWhichSendsTheBrowserToThePhone() {
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        val screen = openMirrorScreen(activity)
        screen.binding.rbTypeWeb.performClick()
        startMirroring(activity, screen)

        screen.binding.edtWebId.setText("4321")
        // The Done action sends the typed code, 4321, to the relay.
        screen.binding.edtWebId.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The lambda opens a new connection on each call, because an HttpURLConnection serves one
        // request. Redirects are off so that the 302 and its Location can be read.
        val browser = { URL("http://127.0.0.1:3000/4321").openConnection().let { it as HttpURLConnection }.apply { instanceFollowRedirects = false } }
        waitFor { browser().responseCode == 302 }
        val phone = browser().getHeaderField("Location")
        assertEquals("http://${CastManager.getLocalIpAddress()}:7979", phone)
        // The phone's page at that address refers to stream.mjpeg.
        assertTrue(URL(phone).readText().contains("stream.mjpeg"))
    }

    @Test
    fun aRokuTvGetsTheChannelFromItsStoreAndTheCodeTypedWithItsKeysThenTheLaunch() {
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        connect(activity, "Den")
        val screen = openMirrorScreen(activity)
        screen.binding.rbTypeDirect.performClick()
        // Only tapMirror here: the channel has to be installed and added before mirroring can
        // start.
        tapMirror(activity, screen)
        // The channel is not on the TV: its store installs it, and the user is asked to add it there.
        val tv = RokuEcpServer.at("127.0.0.6")!!
        waitFor { screen.dialog?.isShowing == true }
        // The TV's store has installed exactly the screen's channel id.
        assertEquals(listOf(screen.rokuChannelId), tv.installedChannels())
        screen.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Two dialog steps, each confirmed with its positive button, lead to the code field.
        screen.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val code = screen.dialog!!.findViewById<EditText>(R.id.ediText)!!
        "1234".forEach { code.append(it.toString()) }
        // One press of delete, and the last digit typed again.
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        settle()
        code.append("4")
        screen.dialog!!.findViewById<Button>(R.id.dialog_btn_start)!!.performClick()
        // The TV gets the keys in the order they were pressed, and the delete once.
        waitFor { tv.keysPressed().takeLast(8) == listOf("Lit_1", "Lit_2", "Lit_3", "Lit_4", "Up", "Backspace", "Lit_4", "Select") }
        // Ten seconds after the channel was added the app finds it on the TV, and mirroring goes on.
        settle(10000)
        waitFor { screen.rokuChannelInstalled }
        startMirroring(activity, screen)
        // Mirroring to this device is recorded as the analytics event zz_mirror_to_roku.
        waitFor { FirebaseAnalytics.loggedEvents().any { it.first == "zz_mirror_to_roku" } }
        // The channel fetches the screen from the phone's port 9599; a range past the end gets the whole frame.
        val frame = { URL("http://${CastManager.getLocalIpAddress()}:9599/").openConnection().let { it as HttpURLConnection }.apply { readTimeout = 5000 } }
        // Polls until port 9599 answers 200, treating a refused connection as not yet ready.
        waitFor { try { frame().responseCode == 200 } catch (e: IOException) { false } }
        // The range ends far beyond any frame.
        val ranged = frame().apply { setRequestProperty("Range", "bytes=0-99999999") }
        val jpeg = ranged.inputStream.readBytes()
        // The response covers the whole frame: a 12000-byte JPEG gives "bytes 0-11999/12000".
        assertEquals("bytes 0-${jpeg.size - 1}/${jpeg.size}", ranged.getHeaderField("Content-Range"))
        assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
    }

    @Test
    fun withNotificationsTurnedOffMirrorLeadsToTheAppsNotificationSettings() {
        PremiumStatus.getInstance()!!.setPremium(true)
        // The permission is granted first, so no request is made. Notifications are then switched
        // off in NotificationManager, which is the case this test covers.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch()
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = openMirrorScreen(activity)
        screen.binding.rbTypeWeb.performClick()
        screen.binding.btnMirror.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(context.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertNull(shadowOf(context as Application).nextStartedService)
    }

    @Test
    fun miracastOpensTheCastSettings() {
        PremiumStatus.getInstance()!!.setPremium(true)
        val activity = launch()
        val screen = openMirrorScreen(activity)
        screen.binding.rbTypeMiracast.performClick()
        screen.binding.btnMirror.performClick()
        // Miracast opens the system cast settings and starts no service.
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(context as Application).nextStartedService)
    }
}
