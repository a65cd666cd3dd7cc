package app.mirror

import io.socket.client.IO
import io.socket.client.Socket

/**
 * The socket.io client of the WEB mirroring relay: the code shown by the TV's browser page is sent
 * to it with this phone's mirror address, and the relay redirects that page there.
 */
object MirrorSocket {
    /** The relay's URL comes from the system property mirror.relay.url; this machine by default. */
    val socketClient: Socket by lazy {
        IO.socket(System.getProperty("mirror.relay.url", "http://127.0.0.1:3000"))
    }
}
