package server

import fi.iki.elonen.NanoHTTPD
import stream.FrameProvider
import java.io.InputStream

/**
 * The mirror web server on port 7979 of every address of the phone: "/" is a page showing the
 * screen, "/stream.mjpeg" the screen as an MJPEG stream (multipart/x-mixed-replace, one JPEG
 * part per new frame) for browsers and TVs.
 */
class MjpegServer(private val frames: FrameProvider) : NanoHTTPD(7979) {
    private val boundary = String(CharArray(20) { "0123456789abcdefghijklmnopqrstuvwxyz".random() })

    override fun serve(session: IHTTPSession): Response = when (session.uri) {
        "/stream.mjpeg" -> newChunkedResponse(
            Response.Status.OK, "multipart/x-mixed-replace; boundary=$boundary", FrameStream()
        ).apply { addHeader("Cache-Control", "no-cache") }
        "/", "/index.html" -> newFixedLengthResponse(Response.Status.OK, "text/html", PAGE)
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found")
    }

    /** Gives the parts one after another, waiting for each new frame, until the server stops. */
    private inner class FrameStream : InputStream() {
        private var part = ByteArray(0)
        private var position = 0
        private var last = 0L

        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xff
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            while (position >= part.size) {
                if (!isAlive) return -1
                val (number, jpeg) = frames.next(last, 1000) ?: continue
                last = number
                part = "--$boundary\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpeg.size}\r\n\r\n".toByteArray() +
                    jpeg + "\r\n".toByteArray()
                position = 0
            }
            val count = minOf(length, part.size - position)
            System.arraycopy(part, position, buffer, offset, count)
            position += count
            return count
        }
    }

    companion object {
        private const val PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Screen Mirroring</title>" +
            "<style>html,body{margin:0;height:100%;background:#000}img{width:100%;height:100%;object-fit:contain}</style>" +
            "</head><body><img src=\"stream.mjpeg\" alt=\"Screen\"></body></html>"
    }
}
