package app.chromecast.support

import android.content.Context
import android.os.Bundle
import android.text.Editable
import androidx.appcompat.widget.Z_2
import androidx.transition.Transition
import androidx.transition.x_2
import app.analytics.AnalyticsHolder
import app.auth.AuthResult
import app.billing2.BillingResponse
import app.chromecast.cloud.CastViewModel
import app.intent.IntentResultCallback
import app.support3.CommonUtils
import app.support3.DialogStarter
import com.google.android.datatransport.Transformer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment

// One shared callback class; `mode` selects which behaviour an instance performs.
class ResultCallback(@JvmField val mode: Int) :
    IntentResultCallback,
    OnCompleteListener<Any?>,
    x_2,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Context>,
    OnFailureListener,
    Transformer<Any, Any>,
    SuccessContinuation<Any?, Any?>
{
    /**
     * The owner argument is discarded; only mode is kept.
     */
    constructor(owner: Any?, mode: Int) : this(mode)

    /**
     * Modes 5 to 8 pick start, end, cancel and pause, and any other mode resumes. Only start and
     * end receive isReverse.
     */
    override fun a(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean) {
        when (mode) {
            5 -> listener.onTransitionStart(transition, isReverse)
            6 -> listener.onTransitionEnd(transition, isReverse)
            7 -> listener.onTransitionCancel(transition)
            8 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    override fun apply(cornerSize: CornerSize): CornerSize =
        MaskableFrameLayout.a(cornerSize)

    /**
     * The result must be an AuthResult or the cast throws. When contents is null, nothing is
     * forwarded and no event is logged.
     */
    override fun onResult(result: Any?) {
        val scan = result as AuthResult
        val contents = scan.contents
        if (contents != null) {
            ScreenMirrorFragment.onQrCodeScanned(contents)
            val params = Bundle()
            val id = Z_2.d(40, 18, 0, "zz_scanned_qr_code", "substring(...)")
            AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
        }
    }

    override fun countLength(editable: Editable?): Int = TextInputLayout.b(editable)

    /**
     * Modes 12, 13 and 14 have their own extractors, and every other mode falls back to
     * FirebaseCommonRegistrar.a.
     */
    override fun extract(context: Context): String = when (mode) {
        12 -> FirebaseCommonRegistrar.c(context)
        13 -> FirebaseCommonRegistrar.b(context)
        14 -> FirebaseCommonRegistrar.d(context)
        else -> FirebaseCommonRegistrar.a(context)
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
                        // The shared DialogStarter is created on first use so putString always has
                        // a target.
                        if (DialogStarter.instance == null) {
                            DialogStarter.instance = DialogStarter(1)
                        }
                        DialogStarter.instance?.putString(code, "google_server_auth_code")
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
                    val id = Z_2.d(40, 20, 0, "zz_reviewinfo_loaded", "substring(...)")
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
                } else {
                    val params = Bundle()
                    val id = Z_2.d(40, 25, 0, "zz_reviewinfo_load_failed", "substring(...)")
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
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
            16 -> FirebaseCrashlytics.a(e)

            else -> {
                val params = Bundle()
                val id = Z_2.d(40, 25, 0, "zz_reviewinfo_load_failed", "substring(...)")
                AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(id, params)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> = when (mode) {
        18 -> FirebaseRemoteConfig.g(obj as ConfigFetchHandler.FetchResponse)
        19 -> FirebaseRemoteConfig.d(obj as ConfigContainer)
        else -> FirebaseRemoteConfig.f(obj as ConfigFetchHandler.FetchResponse)
    } as Task<Any?>

    companion object {
        @JvmStatic
        fun logBillingResult(result: BillingResponse) {
            // A response code of 0 counts as success and is skipped.
            if (result.responseCode != 0) {
                // The message is built but not emitted anywhere.
                "acknowledgeNonConsumablePurchasesAsync response is ${result.debugMessage}"
            }
        }
    }

    /**
     * obj must be a CrashlyticsReport or the cast throws.
     */
    override fun apply(obj: Any): Any =
        DataTransportCrashlyticsReportSender.a(obj as CrashlyticsReport)
}
