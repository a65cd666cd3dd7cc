package solmenia.app.chromecast

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastManager
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError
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
import solmenia.app.chromecast.ui.fragment.castcontrol.CastControlFragment
import solmenia.app.chromecast.ui.fragment.gallery.VideosFragment
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standInTv() {
            System.setProperty("connectsdk.tvs", "Living Room|127.0.0.2|Chromecast|CCA||Google")
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    /** An ISO box: its size, its type, then its content. */
    private fun box(type: String, vararg content: ByteArray): ByteArray {
        val body = content.fold(ByteArray(0)) { all, part -> all + part }
        return ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(8 + body.size); writeBytes(type); write(body) } }.toByteArray()
    }

    private fun ints(vararg values: Int) =
        ByteArrayOutputStream().also { out -> DataOutputStream(out).run { values.forEach { writeInt(it) } } }.toByteArray()

    /**
     * A small MP4 of the given length (timescale 1000) with one 320x240 video track and no samples, in a folder of
     * the phone, made the given number of minutes ago.
     */
    private fun video(path: String, seconds: Int, minutesAgo: Long): File {
        val ms = seconds * 1000
        val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
        val empty = ints(0, 0)
        val mp4 = box("ftyp", "isom".toByteArray(), ints(512), "isommp41".toByteArray()) +
            box("moov",
                box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x1000000, 0, 0), matrix, ByteArray(24), ints(2)),
                box("trak",
                    box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0), matrix, ints(320 shl 16, 240 shl 16)),
                    box("mdia",
                        box("mdhd", ints(0, 0, 0, 1000, ms, 0x55c40000)),
                        box("hdlr", ints(0, 0), "vide".toByteArray(), ByteArray(13)),
                        box("minf",
                            box("vmhd", ints(1, 0, 0)),
                            box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                            box("stbl", box("stsd", empty), box("stts", empty), box("stsc", empty),
                                box("stsz", ints(0, 0, 0)), box("stco", empty)))))) +
            box("mdat", path.toByteArray())
        val file = File(folder.root, path).apply { parentFile.mkdirs() }
        file.writeBytes(mp4)
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000)
        return file
    }

    /** Opens the Videos tile from Home; the user allows the app to read the videos when asked. */
    private fun openVideos(main: MainActivity) {
        System.setProperty("media.dir", folder.root.path)
        view(home(main), R.id.btnVideo).performClick()
        settle()
        allowAccess(main)
    }

    /** The grid of the videos screen's first tab, once it lists the two videos. */
    private fun grid(main: MainActivity): RecyclerView {
        val videos = shownFragment(main) as VideosFragment
        val page = videos.childFragmentManager.findFragmentByTag("f0")!!
        val grid = allViews(page.requireView()).filterIsInstance<RecyclerView>().single()
        waitFor { grid.adapter!!.itemCount == 2 }
        settle()
        return grid
    }

    /** A finger drags the bar's thumb to the given share of its length. */
    private fun drag(bar: SeekBar, share: Float) {
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * share
        val y = bar.height / 2f
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x - 40, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, y, 0))
        }
        settle()
    }

    /** What the TV answers: the question gets a listener, which reports to the given function. */
    private fun <T> ask(question: ((T) -> Unit) -> Unit): T {
        val answers = ArrayList<T>()
        question { answers.add(it) }
        waitFor { answers.isNotEmpty() }
        return answers[0]
    }

    private fun playState(tv: MediaControl) = ask<MediaControl.PlayStateStatus> { heard ->
        tv.getPlayState(object : MediaControl.PlayStateListener {
            override fun onSuccess(state: MediaControl.PlayStateStatus) = heard(state)
            override fun onError(error: ServiceCommandError?) = throw AssertionError(error)
        })
    }

    private fun position(tv: MediaControl) = ask<Long> { heard ->
        tv.getPosition(object : MediaControl.PositionListener {
            override fun onSuccess(position: Long) = heard(position)
            override fun onError(error: ServiceCommandError?) = throw AssertionError(error)
        })
    }

    private fun volume(tv: VolumeControl) = ask<Any?> { heard ->
        tv.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(volume: Any?) = heard(volume)
            override fun onError(error: ServiceCommandError?) = throw AssertionError(error)
        })
    }

    /** The remote-control screen, once it shows the given title and duration. */
    private fun remote(main: MainActivity, title: String, duration: String): CastControlFragment {
        val remote = shownFragment(main) as CastControlFragment
        waitFor { shownTexts(remote.requireView()).containsAll(listOf(title, duration)) }
        return remote
    }

    @Test
    fun eachTappedVideoIsCastAndTheRemoteControlsTheTv() {
        // The grid shows the newest first.
        val first = video("Movies/a.mp4", 6, 1)
        val second = video("DCIM/Camera/b.mp4", 90, 2)
        val main = launch()
        openVideos(main)
        tap(grid(main), 1)

        // No TV yet: the device list opens, and the video is cast once one is picked.
        val list = Robolectric.buildActivity(ListDeviceActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        settle(1000)
        list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(main).receiveResult(list.intent, shadowOf(list).resultCode, null)
        settle(1000)
        val tv = CastManager.device!!.getCapability(MediaPlayer::class.java) as DeviceService
        waitFor { tv.shown() == sha256(second) }
        // A player that asks for bytes past the end is given the bytes that there are.
        val served = URL("http://${CastManager.getLocalIpAddress()}:8989/").openConnection() as HttpURLConnection
        served.setRequestProperty("Range", "bytes=0-${second.length() + 1000}")
        assertEquals("bytes 0-${second.length() - 1}/${second.length()}", served.getHeaderField("Content-Range"))
        assertEquals(second.length(), served.inputStream.readBytes().size.toLong())
        var remote = remote(main, "b.mp4", "1:30")
        val media = CastManager.mediaControl!!
        waitFor { view(remote, R.id.play_button).isSelected }
        assertEquals(MediaControl.PlayStateStatus.Playing, playState(media))

        view(remote, R.id.play_button).performClick()
        waitFor { !view(remote, R.id.play_button).isSelected }
        assertEquals(MediaControl.PlayStateStatus.Paused, playState(media))

        // A seek to the middle; paused, the TV then reports the position where the bar left it.
        drag(view(remote, R.id.progress_seek_bar) as SeekBar, 0.5f)
        assertEquals(45_000L, position(media))
        settle(1100)
        assertTrue("0:45" in shownTexts(remote.requireView()))

        drag(view(remote, R.id.volume_seek_bar) as SeekBar, 0.8f)
        assertEquals(0.8f, volume(tv))
        assertEquals(80, (view(remote, R.id.volume_seek_bar) as SeekBar).progress)

        view(remote, R.id.play_button).performClick()
        waitFor { view(remote, R.id.play_button).isSelected }
        assertEquals(MediaControl.PlayStateStatus.Playing, playState(media))

        // Back in the list, the other video is cast to the TV at once.
        main.onBackPressed()
        settle()
        tap(grid(main), 0)
        waitFor { tv.shown() == sha256(first) }
        remote = remote(main, "a.mp4", "0:06")

        // Next and previous move in the list the video was tapped in; the screen follows what the TV plays.
        view(remote, R.id.next_button).performClick()
        waitFor { tv.shown() == sha256(second) }
        remote(main, "b.mp4", "1:30")
        waitFor { view(remote, R.id.play_button).isSelected }
        view(remote, R.id.previous_button).performClick()
        waitFor { tv.shown() == sha256(first) }
        remote(main, "a.mp4", "0:06")
        val playing = CastManager.mediaControl!!

        // Stop casting ends the TV's session and returns to the list.
        shadowOf(main).clickMenuItem(R.id.stopCast)
        settle()
        assertEquals(MediaControl.PlayStateStatus.Finished, playState(playing))
        assertNull(CastManager.launchSession)
        assertNull(CastManager.mediaServer)
        assertTrue(shownFragment(main) is VideosFragment)
    }
}
