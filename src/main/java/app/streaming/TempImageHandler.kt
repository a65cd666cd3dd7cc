package app.streaming

import X2.c_2
import X2.f_2
import X2.g_2
import X2.j

import app.core.AnalyticsHolder

import j7.d_2

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

import z6.r_2

class TempImageHandler(port: Int) : j(port) {

    /**
     * Serves temp_roku_streaming.png, after handing it and temp_roku.png to d_2.e. Only a
     * FileNotFoundException is caught here; other failures inside the loop are caught per attempt.
     */
    override fun e(session: c_2): g_2? {
        val tempImageToBePlayed = File(AnalyticsHolder.getAppContext().filesDir.toString() + File.separator + "temp_roku_streaming.png")
        try {
            // Copying images or reading to be played can sometimes throw errors
            // so here we are retrying 3 times to avoid errors.
            for (tryNo in 0 until 3) {
                // Re-read on every attempt, so a source file that appears between attempts is
                // still picked up.
                val tempImage = File(AnalyticsHolder.getAppContext().filesDir.toString() + File.separator + "temp_roku.png")
                if (tempImage.exists()) {
                    try {
                        d_2.e(tempImage, tempImageToBePlayed)
                        if (tempImageToBePlayed.exists()) {
                            // Returns on the first attempt that leaves temp_roku_streaming.png in
                            // place, so later attempts never run.
                            return serveFileRange(session.i, tempImageToBePlayed)
                        }
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                }
            }

            // If the source never showed up, a temp_roku_streaming.png left by an earlier request
            // is served instead.
            if (tempImageToBePlayed.exists()) {
                return serveFileRange(session.i, tempImageToBePlayed)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // Failsafe
        val res = j.c(f_2.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
        res.a("Accept-Ranges", "bytes")
        return res
    }

    companion object {
        private fun serveFileRange(headers: HashMap<String, String>, file: File): g_2? {
            return try {
                // Hex hash of path, modification time and length, so the tag changes whenever any
                // of the three changes.
                val etag = Integer.toHexString((file.absolutePath + file.lastModified() + "" + file.length()).hashCode())
                var startFrom: Long = 0
                var endAt: Long = -1
                var range = headers["range"]
                if (range != null && r_2.j0(range, "bytes=", false)) {
                    range = range.substring("bytes=".length)
                    // minus is used as the index of '-'. For a suffix range such as "bytes=-500"
                    // it is 0, so the numbers stay at 0 and -1 and the whole file is served.
                    val minus = z6.j.s0(range, '-', 0, 6)
                    if (minus > 0) {
                        try {
                            // With "bytes=100-abc", startFrom is already 100 when the second parse
                            // fails, so endAt stays -1 and the range runs to the end of the file.
                            startFrom = range.substring(0, minus).toLong()
                            endAt = range.substring(minus + 1).toLong()
                        } catch (nfe: NumberFormatException) { /* no-op */
                        }
                    }
                }

                // Change return code and add Content-Range header when skipping is requested
                val fileLen = file.length()
                // range is still non-null for a header without the "bytes=" prefix, so that
                // request gets a 206 for the whole file.
                if (range != null && startFrom >= 0) {
                    if (startFrom >= fileLen) {
                        val res = j.c(f_2.RANGE_NOT_SATISFIABLE, "text/plain", "")
                        res.a("Accept-Ranges", "bytes")
                        res.a("Content-Range", "bytes 0-0/$fileLen")
                        res.a("ETag", etag)
                        return res
                    } else {
                        if (endAt < 0) {
                            // An open end means the last byte. For example, a 1000-byte file with
                            // "bytes=200-" gives endAt 999, dataLen 800 and "bytes 200-999/1000".
                            endAt = fileLen - 1
                        }
                        var newLen = endAt - startFrom + 1
                        // A reversed range such as "bytes=500-400" gives 400-500+1 = -99, which is
                        // clamped to an empty body.
                        if (newLen < 0) {
                            newLen = 0
                        }
                        val dataLen = newLen
                        // Reports only the requested part as available
                        val fis = object : BufferedInputStream(FileInputStream(file)) {
                            override fun available(): Int {
                                return dataLen.toInt()
                            }
                        }
                        // The stream has to be positioned at startFrom before it is handed to the
                        // response.
                        fis.skip(startFrom)
                        val res = g_2(f_2.PARTIAL_CONTENT, "image/jpeg", fis, dataLen)
                        res.a("Accept-Ranges", "bytes")
                        res.a("Content-Length", "" + dataLen)
                        res.a("Content-Range", "bytes $startFrom-$endAt/$fileLen")
                        res.a("ETag", etag)
                        return res
                    }
                } else {
                    // If-None-Match is only consulted when no Range header was sent.
                    if (etag == headers["if-none-match"]) {
                        val res = j.c(f_2.NOT_MODIFIED, "image/jpeg", "")
                        res.a("Accept-Ranges", "bytes")
                        return res
                    } else {
                        val res = g_2(f_2.OK, "image/jpeg", FileInputStream(file), file.length())
                        res.a("Accept-Ranges", "bytes")
                        res.a("Content-Length", "" + fileLen)
                        res.a("ETag", etag)
                        return res
                    }
                }
            } catch (ioe: IOException) {
                val res = j.c(f_2.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
                res.a("Accept-Ranges", "bytes")
                return res
            }
        }
    }
}
