package routes

import io.ktor.http.ContentType
import io.ktor.server.response.respondBytesWriter
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import stream.FrameProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * The mirror web server's routes: each page of httpServerFiles, and "/stream.mjpeg", the screen
 * as an MJPEG stream (contentType: multipart/x-mixed-replace with its boundary). A client gets
 * the newest frame (reference) at once, then each new one, as a part: jpegHeader with the size,
 * a blank line, the JPEG, lineBreak and boundaryLine. Its stream runs until it leaves or the
 * server stops (its job is in clientData meanwhile).
 */
class StreamRoutes(
    private val httpServerFiles: Map<String, String>,
    private val clientData: MutableSet<Job>,
    private val contentType: ContentType,
    private val frameProvider: FrameProvider,
    private val boundaryLine: ByteArray,
    private val reference: AtomicReference<*>,
    private val jpegHeader: ByteArray,
    private val lineBreak: ByteArray,
) : (Any?) -> Unit {

    override fun invoke(routing: Any?) {
        routing as Routing
        for ((path, page) in httpServerFiles) {
            routing.get(path) { call.respondText(page, ContentType.Text.Html) }
        }
        routing.get("/stream.mjpeg") {
            call.respondBytesWriter(contentType) {
                val client = currentCoroutineContext().job
                clientData.add(client)
                try {
                    // Each part ends with the next boundary, so that a browser shows it at once.
                    writeFully(boundaryLine)
                    var last = 0L
                    while (true) {
                        last = frameProvider.awaitAfter(last)
                        val jpeg = reference.get() as ByteArray
                        writeFully(jpegHeader)
                        writeFully(jpeg.size.toString().toByteArray())
                        writeFully(lineBreak)
                        writeFully(lineBreak)
                        writeFully(jpeg)
                        writeFully(lineBreak)
                        writeFully(boundaryLine)
                        flush()
                    }
                } finally {
                    clientData.remove(client)
                }
            }
        }
    }
}
