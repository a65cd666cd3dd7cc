/*
 * Connects TVs through the cast menu and device list, as a user does, then checks CastManager's
 * device and Home's device text. The helpers do by hand what Android would do: openDeviceList
 * builds the list activity from the intent Home started for a result, and pick returns its result
 * to Home. enterPin answers the dialog that a PIN TV brings up. The tests cover a plain connect, a
 * wrong then a right PIN, repeated disconnects, a list closed early and the Roku Home key.
 */
package solmenia.app.chromecast

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastManager
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuEcpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solmenia.app.chromecast.AppDriver.allViews
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.text
import solmenia.app.chromecast.AppDriver.waitFor
import solmenia.app.chromecast.ui.activity.ListDeviceActivity
import solmenia.app.chromecast.ui.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTvs() {
            System.setProperty(
                "connectsdk.tvs",
                "Living Room|127.0.0.2|Chromecast|CCA||Google;" +
                    "Bedroom|127.0.0.3|webOS TV, DLNA|OLED55|1234|LG Electronics;" +
                    "Den|127.0.0.4|Roku|3930X||Roku"
            )
        }
    }

    /** Opens the device list from the cast menu item, as the user does, and waits for the TVs. */
    private fun openDeviceList(main: MainActivity): ListDeviceActivity {
        shadowOf(main).clickMenuItem(R.id.action_cast)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java, intent).setup().get()
        // Two seconds of looper time are given for all three TVs to be found before the list is
        // read.
        settle(2000)
        return list
    }

    /** Taps the named TV; the list closes and hands its result back to Home. */
    private fun pick(main: MainActivity, list: ListDeviceActivity, name: String) {
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)!!
        val position = list.deviceAdapter.items.indexOfFirst { (it as ConnectableDevice).friendlyName == name }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A pick must finish the list. Its result code is then handed to Home by hand, and a
        // second of looper time lets the connection finish.
        assertTrue(list.isFinishing)
        shadowOf(main).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)
    }

    /** Types the PIN into the dialog that Home shows for the TV, and confirms it. */
    private fun enterPin(pin: String) {
        // The newest dialog must be the PIN dialog, and single() fails unless that dialog holds
        // exactly one text field.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        allViews(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(500)
    }

    @Test
    fun aTvPickedFromTheCastMenuShowsAsConnectedOnHome() {
        val main = launch()
        val list = openDeviceList(main)
        // The list grew as the stand-in TVs were found, one after another.
        assertEquals(3, list.deviceAdapter.itemCount)
        pick(main, list, "Living Room")
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertTrue(CastManager.device!!.isConnected)
        assertEquals(main.getString(R.string.txt_casting_to_device_name, "Living Room"), text(home(main), R.id.tvCastDeviceName))
    }

    @Test
    fun aTvThatAsksForAPinConnectsOnlyAfterTheRightPin() {
        val main = launch()
        pick(main, openDeviceList(main), "Bedroom")
        // A wrong PIN leaves no device and the guide text on Home, so the pick is made again from
        // a fresh list.
        enterPin("0000")
        assertNull(CastManager.device)
        assertEquals(main.getString(R.string.txt_sub_get_started), text(home(main), R.id.tvCastDeviceName))

        pick(main, openDeviceList(main), "Bedroom")
        enterPin("1234")
        assertTrue(CastManager.device!!.isConnected)
        assertEquals(main.getString(R.string.txt_casting_to_device_name, "Bedroom"), text(home(main), R.id.tvCastDeviceName))
    }

    @Test
    fun disconnectingReturnsHomeToItsGuideTextEachTime() {
        val main = launch()
        // Twice: each disconnect restarts the mirror server, which must let go of its port first.
        repeat(2) {
            pick(main, openDeviceList(main), "Living Room")
            val tv = CastManager.device!!
            // With a TV connected, the cast item shows a dialog whose positive button disconnects.
            shadowOf(main).clickMenuItem(R.id.action_cast)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle(500)
            // The device taken before disconnecting must itself report that it is disconnected,
            // not merely drop out of CastManager.
            assertFalse(tv.isConnected)
            assertNull(CastManager.device)
            assertEquals(main.getString(R.string.txt_sub_get_started), text(home(main), R.id.tvCastDeviceName))
        }
    }

    @Test
    fun aListClosedBeforeTheTvsAreFoundHearsNoMoreOfThem() {
        val main = launch()
        shadowOf(main).clickMenuItem(R.id.action_cast)
        val screen = Robolectric.buildActivity(ListDeviceActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        // Back is tapped and the activity destroyed before the two seconds in which the TVs would
        // be found. The empty adapter afterwards shows that TVs found after destroy are not added.
        screen.get().findViewById<View>(R.id.back_button)!!.performClick()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        settle(2000)
        assertEquals(0, screen.get().deviceAdapter.itemCount)
    }

    @Test
    fun aRokuTvGetsTheHomeKey() {
        val main = launch()
        pick(main, openDeviceList(main), "Den")
        // The non-null assertion fails if no ECP server is at 127.0.0.4. The Home key press is
        // awaited on the real clock, since it may arrive after the connect returns.
        waitFor { "Home" in RokuEcpServer.at("127.0.0.4")!!.keysPressed() }
    }
}
