package network

import app.cast.CastManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Answer of a request to the TV at ip. kind 1: the probe of port 8001; a TV that answers there
 * (a Samsung TV) gets the remote-control websocket, which mirroring uses to open the TV's browser.
 */
class SamsungProbeCallback(val ip: String, val kind: Int) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Nothing answers on the port: the TV is used without the websocket.
    }

    override fun onResponse(call: Call, response: Response) {
        response.close()
        if (kind == 1) {
            CastManager.samsungRemoteAvailable = true
            SamsungWebSocket.open(ip)
        }
    }
}
