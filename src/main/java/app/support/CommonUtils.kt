package app.support

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.chromecast.support.ResultCallback
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

object CommonUtils {

    /** Filled by loadReviewInfo once Play has a review flow ready; null until then. */
    @JvmStatic
    var reviewInfo: ReviewInfo? = null

    /**
     * Shows a message with up to two buttons. The positive button runs action; the negative one,
     * shown only when negative is given, just closes the dialog.
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        positive: String? = null,
        negative: String? = null,
        action: (() -> Any?)? = null,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive ?: context.getString(android.R.string.ok)) { _, _ -> action?.invoke() }
        if (negative != null) builder.setNegativeButton(negative, null)
        return builder.show()
    }

    /** Asks Play for a review flow; ResultCallback keeps it in reviewInfo. */
    @JvmStatic
    fun loadReviewInfo(context: Context) {
        @Suppress("UNCHECKED_CAST")
        val task = ReviewManagerFactory.create(context).requestReviewFlow() as Task<Any?>
        task.addOnCompleteListener(ResultCallback(0))
    }

    /**
     * Shows Play's review prompt when a review flow is ready, then loads the next one. done runs
     * when the prompt has closed, or at once when there is none.
     */
    @JvmStatic
    fun requestReview(activity: Activity, reload: Boolean, done: (() -> Unit)?) {
        val info = reviewInfo
        if (info == null) {
            if (reload) loadReviewInfo(activity.applicationContext)
            done?.invoke()
            return
        }
        ReviewManagerFactory.create(activity).launchReviewFlow(activity, info).addOnCompleteListener {
            reviewInfo = null
            if (reload) loadReviewInfo(activity.applicationContext)
            done?.invoke()
        }
    }
}
