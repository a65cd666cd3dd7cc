/*
 * Sends named events, each with its Bundle of parameters, to the application's Firebase Analytics
 * instance, trimming the name first.
 */
package app.support

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle

object EventLogger {

    @JvmStatic
    fun logEvent(name: String, bundle: Bundle) {
        // Event names are cut to at most 40 characters.
        val trimmedName = name.substring(0, minOf(40, name.length))
        CastApplication.instance.firebaseAnalytics.logEvent(trimmedName, bundle)
    }

    @JvmStatic
    fun logSimpleEvent(name: String) {
        // An empty Bundle means the event carries no parameters.
        logEvent(name, Bundle())
    }
}
