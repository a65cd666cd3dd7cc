/*
 * Handles the outcome of a mirroring launch. Success stores only the launch session in
 * CastManager, leaving mediaControl as it was, and logs an event. Failure logs an event and
 * records a present error in Crashlytics.
 */
package app.cast

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MirrorLaunchListener : MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError?) {
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_mirror_failed", bundle)
        error?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
        val result = `object`
        val connectedDevice = CastManager.device
        CastManager.launchSession = result?.launchSession
        val bundle = Bundle()
        CastApplication.instance.firebaseAnalytics.logEvent("zz_mirror_successfully", bundle)
    }
}
