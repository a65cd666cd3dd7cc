package app.streaming

import X2.c_2
import X2.f_2
import X2.g_2
import X2.j

import app.media.MediaKind

import z6.r_2

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class MediaFileHandler(port: Int) : j(port) {
    /**
     * Must be set before the first request reaches e, or reading mimeType throws.
     */
    lateinit var mediaType: MediaKind
    var filePath: String? = null

    private val mimeType: String
        get() {
            // The when has no else branch, so a new MediaKind value will not compile until it gets
            // a type here.
            return when (mediaType) {
                MediaKind.FILE_IMAGE -> "image/jpeg"
                MediaKind.FILE_VIDEO -> "video/mp4"
                MediaKind.FILE_AUDIO -> "audio/mp3"
            }
        }

    override fun e(session: c_2): g_2 {
        try {
            // A null filePath throws here instead of producing the 403 below.
            val file = File(filePath!!)
            return serveFileRange(session.i, file, mimeType)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            val res = j.c(f_2.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.")
            res.a("Accept-Ranges", "bytes")
            return res
        }
    }

    companion object {
        /**
         * Same range and ETag rules as the temp image handler, with the MIME type chosen by the
         * caller.
         */
        private fun serveFileRange(headers: HashMap<String, String>, file: File, mimeType: String): g_2 {
            return try {
                val etag = Integer.toHexString((file.absolutePath + file.lastModified() + "" + file.length()).hashCode())
                var startFrom: Long = 0
                var endAt: Long = -1
                var range = headers["range"]
                if (range != null && r_2.j0(range, "bytes=", false)) {
                    range = range.substring("bytes=".length)
                    // A suffix range like "bytes=-500" puts '-' at index 0, so the whole file is
                    // served from byte 0.
                    val minus = z6.j.s0(range, '-', 0, 6)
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
                // A Range header without the "bytes=" prefix still reaches this branch and gets a
                // 206 for the whole file.
                if (range != null && startFrom >= 0) {
                    if (startFrom >= fileLen) {
                        val res = j.c(f_2.RANGE_NOT_SATISFIABLE, "text/plain", "")
                        res.a("Accept-Ranges", "bytes")
                        res.a("Content-Range", "bytes 0-0/$fileLen")
                        res.a("ETag", etag)
                        return res
                    } else {
                        if (endAt < 0) {
                            // Example: a 1000-byte file with "bytes=200-" gives endAt 999 and
                            // dataLen 800.
                            endAt = fileLen - 1
                        }
                        var newLen = endAt - startFrom + 1
                        // A reversed range such as "bytes=500-400" is clamped to a length of 0.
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
                        val res = g_2(f_2.PARTIAL_CONTENT, mimeType, fis, dataLen)
                        res.a("Accept-Ranges", "bytes")
                        res.a("Content-Length", "" + dataLen)
                        res.a("Content-Range", "bytes $startFrom-$endAt/$fileLen")
                        res.a("ETag", etag)
                        return res
                    }
                } else {
                    // A matching If-None-Match only gives 304 when no Range header was sent.
                    if (etag == headers["if-none-match"]) {
                        val res = j.c(f_2.NOT_MODIFIED, mimeType, "")
                        res.a("Accept-Ranges", "bytes")
                        return res
                    } else {
                        val res = g_2(f_2.OK, mimeType, FileInputStream(file), file.length())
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
