package stream

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands the JPEG frames of the screen capture to the mirror web server's MJPEG streams (newest,
 * and awaitAfter to wait for the next), and keeps a copy of each in <filesDir>/temp_roku.png for
 * the Roku image server (TempImageHandler, port 9599).
 */
class FrameProvider(private val filesDir: File) {
    /** The newest frame, or null before the first. */
    val newest = AtomicReference<ByteArray?>(null)
    private val number = MutableStateFlow(0L)

    fun post(jpeg: ByteArray) {
        newest.set(jpeg)
        number.value++
        // Written aside and renamed, so a reader never sees half a frame.
        val part = File(filesDir, "temp_roku.png.part")
        part.writeBytes(jpeg)
        part.renameTo(File(filesDir, "temp_roku.png"))
    }

    /** Suspends until a frame newer than frame number after comes; gives the newest frame's number. */
    suspend fun awaitAfter(after: Long): Long = number.first { it > after }
}
