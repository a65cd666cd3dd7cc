package stream

import java.io.File

/**
 * Holds the newest JPEG frame of the screen capture for the mirror web server's MJPEG stream, and
 * keeps a copy in <filesDir>/temp_roku.png for the Roku image server (TempImageHandler, port 9599).
 */
class FrameProvider(private val filesDir: File) {
    private val lock = Object()
    private var frame: ByteArray? = null
    private var number = 0L

    fun post(jpeg: ByteArray) {
        synchronized(lock) {
            frame = jpeg
            number++
            lock.notifyAll()
        }
        // Written aside and renamed, so a reader never sees half a frame.
        val part = File(filesDir, "temp_roku.png.part")
        part.writeBytes(jpeg)
        part.renameTo(File(filesDir, "temp_roku.png"))
    }

    /**
     * Waits up to timeoutMillis for a frame newer than frame number after; gives the newest frame
     * with its number, or null when none came.
     */
    fun next(after: Long, timeoutMillis: Long): Pair<Long, ByteArray>? {
        val end = System.currentTimeMillis() + timeoutMillis
        synchronized(lock) {
            while (number <= after) {
                val left = end - System.currentTimeMillis()
                if (left <= 0) return null
                lock.wait(left)
            }
            return number to frame!!
        }
    }
}
