/*
 * Handles the outcome of displayImage from castMedia. Success stores only the launch session in
 * CastManager, so mediaControl keeps its earlier value, and logs an event. Failure logs an event
 * and sends a present error to Crashlytics.
 */
package app.cast

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PhotoLaunchListener : MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError?) {
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_photo_failed", bundle)
        error?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
        val result = `object`
        val connectedDevice = CastManager.device
        CastManager.launchSession = result?.launchSession
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_photo_successfully", bundle)
    }
}
