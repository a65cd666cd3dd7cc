/*
 * Handles the outcome of playMedia for video and audio. On success it stores the launch session
 * and media control in CastManager, where stopSession and stopCasting later close them. Both
 * outcomes log an audio event when CastManager.mediaItem is audio and a video event otherwise.
 */
package app.cast

import solmenia.app.chromecast.application.CastApplication
import android.os.Bundle
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MediaLaunchListener : MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError?) {
        val currentMedia = CastManager.mediaItem
        // The item is read when the callback runs, so a later castMedia call decides which event
        // is logged; a null item counts as video.
        if (currentMedia != null && currentMedia.isAudio()) {
            val bundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_audio_failed", bundle)
        } else {
            val bundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_video_failed", bundle)
        }
        error?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
        val result = `object`
        val connectedDevice = CastManager.device
        // A null result sets both fields to null, dropping any earlier session.
        CastManager.launchSession = result?.launchSession
        CastManager.mediaControl = result?.mediaControl
        val currentMedia = CastManager.mediaItem
        if (currentMedia != null && currentMedia.isAudio()) {
            val bundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_audio_successfully", bundle)
        } else {
            val bundle = Bundle()
            CastApplication.instance.firebaseAnalytics.logEvent("zz_cast_video_successfully", bundle)
        }
    }
}
