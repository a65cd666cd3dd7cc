package app.mirror

import android.content.Context
import java.io.File

object MirrorSessionSetup {
    /**
     * Clears the frames of an earlier session, so the Roku image server (port 9599) serves none
     * until the screen capture writes a new one.
     */
    fun prepare(context: Context) {
        File(context.filesDir, "temp_roku.png").delete()
        File(context.filesDir, "temp_roku_streaming.png").delete()
    }
}
