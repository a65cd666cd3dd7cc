package app.remote

import remote.RokuClient

/** Typing on the connected Roku TV's on-screen keyboard. */
object RemoteKeyboard {
    /** Sends each character as an ECP literal key; without a Roku client nothing is sent. */
    suspend fun sendText(text: String) {
        val service = RokuClient.instance?.service ?: return
        try {
            for (c in text) service.keypress("Lit_$c")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
