/*
 * Serves one local media file over HTTP through an embedded NanoHTTPD server, with byte-range and
 * ETag support. The caller sets filePath and mediaType first. After that, every request, whatever
 * its URI, goes to serve, which opens that file and passes it with the kind's MIME type to
 * serveFileRange. serveFileRange derives an ETag, parses any Range header and answers 206, 416,
 * 304 or 200, turning read failures into a 403 text reply.
 */
package app.streaming

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response

import media.MediaKind

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class MediaFileHandler(port: Int) : NanoHTTPD(port) {
    /**
     * Must be set before the first request reaches serve, or reading mimeType throws.
     */
    lateinit var mediaType: MediaKind
    /**
     * Path of the file sent to every request; serve dereferences it with !!, so it must be
     * non-null before the first request.
     */
    var filePath: String? = null

    private val mimeType: String
        get() {
            // Each MediaKind maps to one fixed type; the when has no else branch, so a new
            // MediaKind value needs a branch here.
            return when (mediaType) {
                MediaKind.IMAGE -> "image/jpeg"
                MediaKind.VIDEO -> "video/mp4"
                MediaKind.AUDIO -> "audio/mp3"
            }
        }

    override fun serve(session: IHTTPSession): Response {
        try {
            val file = File(filePath!!)
            return serveFileRange(session.headers, file, mimeType)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            val res = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
            res.addHeader("Accept-Ranges", "bytes")
            return res
        }
    }

    companion object {
        private fun serveFileRange(headers: Map<String, String>, file: File, mimeType: String): Response {
            return try {
                // The tag hashes path, modification time and length, so rewriting the file with a
                // new size or time changes it and stops If-None-Match from matching.
                val etag = Integer.toHexString((file.absolutePath + file.lastModified() + "" + file.length()).hashCode())
                var startFrom: Long = 0
                var endAt: Long = -1
                var range = headers["range"]
                // bytes=500-999 gives start 500 and end 999; bytes=500- sets start, then throws on
                // the empty end, so end stays -1; bytes=-500 has its dash at index 0, so nothing
                // is parsed.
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
                // Any Range header takes this path, since a parsed start is never negative; one
                // without the bytes= prefix keeps start 0 and returns the whole file as 206.
                if (range != null && startFrom >= 0) {
                    // An empty file sends every range here, since 0 >= 0.
                    if (startFrom >= fileLen) {
                        val res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "")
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
                        // With a 1000-byte file, bytes=900-5000 clamps end to 999 and gives 100
                        // bytes; bytes=500-100 gives -399, clamped to 0.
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
                        // Moves past the first startFrom bytes so the dataLen-byte body begins at
                        // the requested offset.
                        fis.skip(startFrom)
                        val res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, fis, dataLen)
                        res.addHeader("Accept-Ranges", "bytes")
                        res.addHeader("Content-Length", "" + dataLen)
                        res.addHeader("Content-Range", "bytes $startFrom-$endAt/$fileLen")
                        res.addHeader("ETag", etag)
                        return res
                    }
                } else {
                    // Revalidation is checked only when no Range header was sent; a match returns
                    // 304 with no body.
                    if (etag == headers["if-none-match"]) {
                        val res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeType, "")
                        res.addHeader("Accept-Ranges", "bytes")
                        return res
                    } else {
                        val res = newFixedLengthResponse(Response.Status.OK, mimeType, FileInputStream(file), file.length())
                        res.addHeader("Accept-Ranges", "bytes")
                        res.addHeader("Content-Length", "" + fileLen)
                        res.addHeader("ETag", etag)
                        return res
                    }
                }
            } catch (ioe: IOException) {
                val res = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
                res.addHeader("Accept-Ranges", "bytes")
                return res
            }
        }
    }

}
