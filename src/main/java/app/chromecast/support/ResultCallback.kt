package app.chromecast.support

import android.os.Bundle
import app.chromecast.cloud.CastViewModel
import app.support.CommonUtils
import app.support.KeyValueStore
import com.android.billingclient.api.BillingResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.journeyapps.barcodescanner.ScanIntentResult
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

// One shared callback class; `mode` selects which behaviour an instance performs. (Its transition,
// material, Firebase and data-transport roles lie in ResultCallbackLibraryPart.kt, out of the build.)
class ResultCallback(@JvmField val mode: Int) :
    OnCompleteListener<Any?>,
    OnFailureListener
{
    /**
     * The owner argument is discarded; only mode is kept.
     */
    constructor(owner: Any?, mode: Int) : this(mode)

    /**
     * The result must be a QR scan result (ScanIntentResult) or the cast throws. When contents is
     * null, nothing is forwarded and no event is logged.
     */
    fun onResult(result: Any?) {
        val scan = result as ScanIntentResult
        val contents = scan.contents
        if (contents != null) {
            ScreenMirrorFragment.sendRedirectCode(contents)
            val params = Bundle()
            val id = "zz_scanned_qr_code"
            CastApplication.instance.firebaseAnalytics.logEvent(id, params)
        }
    }

    /**
     * Mode 1 handles a Google sign-in result, and every other mode treats the result as a
     * ReviewInfo.
     */
    override fun onComplete(task: Task<Any?>) {
        when (mode) {
            1 -> {
                // Store and forward the Google Sign-In server auth code
                try {
                    val account = task.getResult(ApiException::class.java) as GoogleSignInAccount?
                    account?.let {
                        // A missing server auth code is stored and exchanged as an empty string.
                        val code = it.serverAuthCode ?: ""
                        // The shared KeyValueStore is created on first use so putString always has
                        // a target.
                        if (KeyValueStore.instance == null) {
                            KeyValueStore.instance = KeyValueStore(1)
                        }
                        KeyValueStore.instance?.putString(code, "google_server_auth_code")
                        CastViewModel.exchangeAuthCode(code)
                    }
                } catch (e: ApiException) {
                    // Only ApiException is caught. The failure is printed, and nothing is stored
                    // or exchanged.
                    e.printStackTrace()
                }
            }

            else -> {
                // On failure CommonUtils.reviewInfo keeps its previous value.
                if (task.isSuccessful) {
                    CommonUtils.reviewInfo = task.result as ReviewInfo?
                    val params = Bundle()
                    val id = "zz_reviewinfo_loaded"
                    CastApplication.instance.firebaseAnalytics.logEvent(id, params)
                } else {
                    val params = Bundle()
                    val id = "zz_reviewinfo_load_failed"
                    CastApplication.instance.firebaseAnalytics.logEvent(id, params)
                }
            }
        }
    }

    /**
     * Mode 16 reports to Crashlytics. Every other mode logs the same review-load failure event
     * that onComplete logs.
     */
    override fun onFailure(e: Exception) {
        when (mode) {
            16 -> FirebaseCrashlytics.getInstance().recordException(e)

            else -> {
                val params = Bundle()
                val id = "zz_reviewinfo_load_failed"
                CastApplication.instance.firebaseAnalytics.logEvent(id, params)
            }
        }
    }

    companion object {
        @JvmStatic
        fun logBillingResult(result: BillingResult) {
            // A response code of 0 counts as success and is skipped.
            if (result.responseCode != 0) {
                // The message is built but not emitted anywhere.
                "acknowledgeNonConsumablePurchasesAsync response is ${result.debugMessage}"
            }
        }
    }
}
