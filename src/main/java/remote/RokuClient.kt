package remote

import retrofit2.HttpException
import solmenia.app.chromecast.network.roku.RokuService

/**
 * The app's Roku remote: ECP calls to the connected Roku TV (port 8060), made when a Roku TV is
 * picked from the device list.
 */
class RokuClient {
    var service: RokuService? = null

    /** A channel is installed when the TV answers its icon query; any other answer means no. */
    suspend fun isChannelInstalled(channelId: String): Boolean {
        val rokuService = service ?: return false
        return try {
            rokuService.getIconApp(channelId).close()
            true
        } catch (e: HttpException) {
            false
        }
    }

    companion object {
        /** The client of the connected Roku TV; CastManager.reset clears it. */
        @JvmStatic
        var instance: RokuClient? = null
    }
}
