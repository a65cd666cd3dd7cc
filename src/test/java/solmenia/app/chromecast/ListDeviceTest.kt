/*
 * One Robolectric test that opens the device list from the cast menu while no TV can be found. It
 * then steps through the list's phases with longer and longer settle() calls. First the no-device
 * text shows and the slow-discovery text does not. After settle(10_000) the slow-discovery text
 * appears while the activity stays open. After settle(20_000) more the activity is finishing and
 * its adapter is empty.
 */
package solmenia.app.chromecast

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.ui.activity.ListDeviceActivity

@RunWith(RobolectricTestRunner::class)
class ListDeviceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noTvsAround() {
            System.setProperty("connectsdk.tvs", "")
        }
    }

    /** Whether the screen shows the given text (hidden views are not searched). */
    private fun shown(list: ListDeviceActivity, text: Int): Boolean {
        val found = ArrayList<View>()
        list.window.decorView.findViewsWithText(found, list.getString(text), View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    @Test
    fun withNoTvFoundTheListSaysSoThenThatTheSearchIsSlowThenCloses() {
        val main = launch()
        shadowOf(main).clickMenuItem(R.id.action_cast)
        // The intent MainActivity asked to start for a result; the test builds ListDeviceActivity
        // from it, because Robolectric does not start it.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java, intent).setup().get()
        settle()
        assertTrue(shown(list, R.string.binding_no_device_found))
        // At first only the no-device text shows, not the slow-discovery one.
        assertFalse(shown(list, R.string.binding_slow_discovery))

        settle(10_000)
        assertTrue(shown(list, R.string.binding_slow_discovery))
        assertFalse(list.isFinishing)

        // settle(20_000) more and the list closes itself, still with no devices.
        settle(20_000)
        assertTrue(list.isFinishing)
        assertEquals(0, list.deviceAdapter.itemCount)
    }
}
