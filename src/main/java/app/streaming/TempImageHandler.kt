/*
 * Serves one image over HTTP through embedded NanoHTTPD, answering every request from a private
 * copy of a source file in the app's files directory. Each request tries up to three times to copy
 * temp_roku.png over temp_roku_streaming.png and serve the fresh copy. If copying keeps failing or
 * the source is missing, any copy left by an earlier request is served instead. serveFileRange
 * repeats the range, ETag and 403 handling of the media handler, always labelling the body
 * image/jpeg.
 */
package app.streaming

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.Status

import solmenia.app.chromecast.application.CastApplication

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class TempImageHandler(port: Int) : NanoHTTPD(port) {

    /**
     * Serves temp_roku_streaming.png, after copying temp_roku.png over it. Only a
     * FileNotFoundException is caught here; other failures inside the loop are caught per attempt.
     */
    override fun serve(session: IHTTPSession): Response? {
        // The served copy has a fixed name, so a copy made by one request remains for later
        // requests to fall back on.
        val tempImageToBePlayed = File(CastApplication.instance.filesDir.toString() + File.separator + "temp_roku_streaming.png")
        try {
            // Copying images or reading to be played can sometimes throw errors
            // so here we are retrying 3 times to avoid errors.
            for (tryNo in 0 until 3) {
                // The source is looked up again on each attempt, so a file that appears between
                // attempts is picked up; there is no delay between attempts.
                val tempImage = File(CastApplication.instance.filesDir.toString() + File.separator + "temp_roku.png")
                if (tempImage.exists()) {
                    try {
                        // overwrite = true replaces the previous copy; an exception from copying
                        // or serving is printed and the loop moves to the next attempt.
                        tempImage.copyTo(tempImageToBePlayed, overwrite = true)
                        if (tempImageToBePlayed.exists()) {
                            return serveFileRange(session.headers, tempImageToBePlayed)
                        }
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                }
            }

            // Reached after three failed or skipped attempts; serves whatever copy exists, which
            // may be stale from an earlier request.
            if (tempImageToBePlayed.exists()) {
                return serveFileRange(session.headers, tempImageToBePlayed)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // Failsafe
        val res = newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
        res.addHeader("Accept-Ranges", "bytes")
        return res
    }

    companion object {
        /**
         * Returns 206, 416, 304 or 200 by the same rules as the media handler, with image/jpeg for
         * every body.
         */
        private fun serveFileRange(headers: Map<String, String>, file: File): Response? {
            return try {
                // Recopying updates the modification time, so each fresh copy usually gets a new
                // tag.
                val etag = Integer.toHexString((file.absolutePath + file.lastModified() + "" + file.length()).hashCode())
                var startFrom: Long = 0
                var endAt: Long = -1
                var range = headers["range"]
                // Only the first dash splits start from end; bytes=0-99 on a 1000-byte image gives
                // start 0, end 99 and 100 bytes.
                if (range != null && range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length)
                    val minus = range.indexOf('-')
                    if (minus > 0) {
                        try {
                            startFrom = range.substring(0, minus).toLong()
                            endAt = range.substring(minus + 1).toLong()
                        } catch (nfe: NumberFormatException) { /* no-op */
                        }
                    }
                }

                // Change return code and add Content-Range header when skipping is requested
                val fileLen = file.length()
                // Any Range header leads here, since a parsed start is never negative; one without
                // bytes= returns the whole image as 206.
                if (range != null && startFrom >= 0) {
                    // An empty image, or a start at or past its length, gets 416 with no body.
                    if (startFrom >= fileLen) {
                        val res = NanoHTTPD.newFixedLengthResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "")
                        res.addHeader("Accept-Ranges", "bytes")
                        res.addHeader("Content-Range", "bytes 0-0/$fileLen")
                        res.addHeader("ETag", etag)
                        return res
                    } else {
                        if (endAt < 0) {
                            endAt = fileLen - 1
                        }
                        // An end past the last byte stops at the last byte.
                        endAt = minOf(endAt, fileLen - 1)
                        // An end before the start, as in bytes=50-10, would give a negative
                        // length, so the length is clamped to 0.
                        var newLen = endAt - startFrom + 1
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
                        fis.skip(startFrom)
                        val res = NanoHTTPD.newFixedLengthResponse(Status.PARTIAL_CONTENT, "image/jpeg", fis, dataLen)
                        res.addHeader("Accept-Ranges", "bytes")
                        res.addHeader("Content-Length", "" + dataLen)
                        res.addHeader("Content-Range", "bytes $startFrom-$endAt/$fileLen")
                        res.addHeader("ETag", etag)
                        return res
                    }
                } else {
                    // A matching If-None-Match counts only when no Range header was sent.
                    if (etag == headers["if-none-match"]) {
                        val res = NanoHTTPD.newFixedLengthResponse(Status.NOT_MODIFIED, "image/jpeg", "")
                        res.addHeader("Accept-Ranges", "bytes")
                        return res
                    } else {
                        val res = NanoHTTPD.newFixedLengthResponse(Status.OK, "image/jpeg", FileInputStream(file), file.length())
                        res.addHeader("Accept-Ranges", "bytes")
                        res.addHeader("Content-Length", "" + fileLen)
                        res.addHeader("ETag", etag)
                        return res
                    }
                }
            } catch (ioe: IOException) {
                // Read errors in any branch become a 403 plain-text reply.
                val res = NanoHTTPD.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
                res.addHeader("Accept-Ranges", "bytes")
                return res
            }
        }
    }
}
