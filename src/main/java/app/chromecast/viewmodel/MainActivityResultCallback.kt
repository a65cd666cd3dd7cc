/*
 * Handles activity results for MainActivity, with the kind chosen at construction deciding what a
 * result means: a mirroring start on the connected device, a premium check, or a capture result
 * carrying data. Follow-up work is posted to the main looper after a delay instead of running at
 * once. A separate helper starts ads only when consent allows it and logs which way that went.
 */
package app.chromecast.viewmodel

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import app.cast.CastManager
import app.devices.DeviceUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.notification.ResultCanceledHandler
import app.notification.ResultDataHandler
import app.support.PremiumStatus
import solmenia.app.chromecast.ui.activity.MainActivity

class MainActivityResultCallback(val activity: MainActivity, val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Any result other than RESULT_OK does nothing here.
                if (result.resultCode == Activity.RESULT_OK) {
                    val current = CastManager.device
                    if (current != null) {
                        if (DeviceUtils.isSamsungDevice(current) || DeviceUtils.isLgDevice(
                                current
                            )
                        ) activity.viewModel.mirrorActive = true
                        // Samsung and LG devices are also flagged as mirroring, but any connected
                        // device gets the follow-up task 500 ms later; with no device nothing
                        // happens.
                        Handler(Looper.getMainLooper()).postDelayed(MainActivityTask(activity, 2), 500L)
                    }
                }
            }
            1 -> {
                val viewModel = activity.viewModel
                val premiumStatus = PremiumStatus.getInstance()!!
                // The result itself is not read; castActive takes the current premium status,
                // whose instance must already exist.
                viewModel.castActive = premiumStatus.isPremium()
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                        ?: throw IllegalArgumentException("onActivityResult: data = null")
                    ResultDataHandler(intent).handle(activity)
                } else {
                    // On refusal the mirroring flag is cleared, a dialog explains the refusal, and
                    // one second later task 5 is posted.
                    ResultCanceledHandler.instance.handle(activity)
                    activity.isScreenMirroring = false
                    activity.showMessageDialog(R.string.capture_refused_title, R.string.capture_refused_message)
                    Handler(Looper.getMainLooper()).postDelayed(MainActivityTask(activity, 5), 1000L)
                }
            }
        }
    }

    fun logAdsRequestStatus() {
        val consentManager = activity.googleMobileAdsConsentManager
        // Ads are initialized only when consent allows it; in both cases an analytics event with
        // an empty bundle records the outcome.
        if (consentManager.consentInfo.canRequestAds()) {
            activity.initializeAds()
            val value = Bundle()
            val key = "zz_can_request_ads"
            CastApplication.instance.firebaseAnalytics.logEvent(key, value)
        } else {
            val value = Bundle()
            val key = "zz_cannot_request_ads"
            CastApplication.instance.firebaseAnalytics.logEvent(key, value)
        }
    }
}
