// The parts of ResultCallback.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 5-11 of the first commit's ResultCallback.kt
import android.text.Editable
import androidx.appcompat.widget.Z_2
import androidx.transition.Transition
import androidx.transition.x_2
import app.analytics.AnalyticsHolder
import app.auth.AuthResult
import app.billing.BillingResponse
// ---- lines 23-26 of the first commit's ResultCallback.kt
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
// ---- lines 42-48 of the first commit's ResultCallback.kt
    x_2,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Context>,
    OnFailureListener,
    Transformer<Any, Any>,
    SuccessContinuation<Any?, Any?>
// ---- lines 59-77 of the first commit's ResultCallback.kt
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
// ---- lines 85-97 of the first commit's ResultCallback.kt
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
// ---- lines 160-166 of the first commit's ResultCallback.kt
    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> = when (mode) {
        18 -> FirebaseRemoteConfig.g(obj as ConfigFetchHandler.FetchResponse)
        19 -> FirebaseRemoteConfig.d(obj as ConfigContainer)
        else -> FirebaseRemoteConfig.f(obj as ConfigFetchHandler.FetchResponse)
    } as Task<Any?>

// ---- lines 177-182 of the first commit's ResultCallback.kt

    /**
     * obj must be a CrashlyticsReport or the cast throws.
     */
    override fun apply(obj: Any): Any =
        DataTransportCrashlyticsReportSender.a(obj as CrashlyticsReport)
