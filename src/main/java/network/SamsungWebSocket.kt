package network

import android.util.Base64
import org.java_websocket.client.WebSocketClient
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/** The remote-control websocket of the connected Samsung TV (port 8001). */
object SamsungWebSocket {
    var client: WebSocketClient? = null
    var connected = false

    /** Opens the TV's remote-control channel under the app's name; a socket opened before is closed first. */
    @JvmStatic
    fun open(ip: String) {
        client?.close()
        val name = Base64.encodeToString(CastApplication.instance.getString(R.string.app_name).toByteArray(), Base64.NO_WRAP)
        val socket = object : WebSocketClient(URI("ws://$ip:8001/api/v2/channels/samsung.remote.control?name=$name")) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                connected = true
            }

            override fun onMessage(message: String?) {}

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                connected = false
            }

            override fun onError(ex: Exception?) {
                ex?.printStackTrace()
            }
        }
        client = socket
        socket.connect()
    }
}
