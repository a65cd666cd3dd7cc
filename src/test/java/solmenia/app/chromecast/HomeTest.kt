/*
 * Robolectric tests that launch the app through AppDriver, take its Home fragment and check which
 * tiles and banners show and what a tap on them starts. Every test begins with launch(). The
 * paid-user test sets the flag on PremiumStatus before launch(), so the Home it checks is built
 * after the flag has changed. The tap tests read back what the activity asked Android to start, or
 * what fragment is shown once pending work has run.
 */
package solmenia.app.chromecast

import android.content.Intent
import android.view.View
import app.support.PremiumStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import solmenia.app.chromecast.AppDriver.home
import solmenia.app.chromecast.AppDriver.launch
import solmenia.app.chromecast.AppDriver.settle
import solmenia.app.chromecast.AppDriver.shownFragment
import solmenia.app.chromecast.AppDriver.text
import solmenia.app.chromecast.AppDriver.view
import solmenia.app.chromecast.AppDriver.visibility
import solmenia.app.chromecast.ui.fragment.gallery.PhotosFragment

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun launcherOpensHomeWithItsTilesForAnUnpaidUser() {
        val home = home(launch())
        val context = home.requireContext()
        // With no device connected and no purchase, the device-name view holds the get-started
        // string.
        assertEquals(context.getString(R.string.txt_sub_get_started), text(home, R.id.tvCastDeviceName))
        // All nine tiles must be visible for an unpaid user.
        for (tile in listOf(R.id.btnBrowser, R.id.btnCastWebsite, R.id.btnVideo, R.id.btnPhotos, R.id.btnMusic,
            R.id.btnAirplay, R.id.btnGooglePhotos, R.id.btnMirror, R.id.btnIptv)) {
            assertEquals(View.VISIBLE, visibility(home, tile))
        }
        // The premium banner and the cross-promoted apps show for a user who has not paid.
        assertEquals(View.VISIBLE, visibility(home, R.id.viewFreeTrial))
        assertEquals(View.VISIBLE, visibility(home, R.id.llTrackProgress))
        assertEquals(View.VISIBLE, visibility(home, R.id.llStopCasting))
    }

    @Test
    fun aPaidUserSeesNeitherThePremiumBannerNorThePromotedApps() {
        // Set before launch(): the Home built afterwards is the one whose banners are checked.
        PremiumStatus.getInstance()!!.setPremium(true)
        val home = home(launch())
        assertEquals(View.GONE, visibility(home, R.id.viewFreeTrial))
        assertEquals(View.GONE, visibility(home, R.id.llTrackProgress))
        assertEquals(View.GONE, visibility(home, R.id.llStopCasting))
    }

    @Test
    fun aCrossPromotedTileOpensTheStorePageOfAnAppThatIsNotInstalled() {
        val activity = launch()
        view(home(activity), R.id.llTrackProgress).performClick()
        // nextStartedActivity hands back the last intent the activity started; the tile started an
        // ACTION_VIEW to a store URI instead of opening a screen.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=tv.remote.universal.control", started.dataString)
    }

    @Test
    fun aTileOpensItsScreen() {
        val activity = launch()
        view(home(activity), R.id.btnCastWebsite).performClick()
        // settle() runs the pending fragment transaction; without it shownFragment would still
        // return Home.
        settle()
        assertEquals(PhotosFragment::class.java, shownFragment(activity)!!.javaClass)
    }
}
