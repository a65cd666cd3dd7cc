/*
 * Carries a request to AppService as a Parcelable extra, and sendToAppService wraps it in an
 * intent to start the service. A parcel holds the subclass's simple name, plus the projection
 * intent for ProjectionResult. CREATOR reads the name back and returns the matching singleton or a
 * new ProjectionResult.
 */
package notification

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import solmenia.app.chromecast.services.AppService

/**
 * What AppService is asked to do, sent in its intent under "EXTRA_PARCELABLE".
 */
sealed class IntentAction : Parcelable {
    object Play : IntentAction()
    object StartStream : IntentAction()
    object StopStream : IntentAction()
    object Exit : IntentAction()
    class ProjectionResult(val data: Intent) : IntentAction()
    object ProjectionDenied : IntentAction()
    object DelayedStart : IntentAction()
    object RecoverError : IntentAction()

    fun toAppServiceIntent(context: Context): Intent =
        Intent(context, AppService::class.java).putExtra("EXTRA_PARCELABLE", this)

    /** Starts the service if needed; it goes to the foreground as it starts. */
    fun sendToAppService(context: Context) {
        ContextCompat.startForegroundService(context, toAppServiceIntent(context))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The simple name is the tag that CREATOR matches, so renaming a subclass without renaming
        // its case there makes reading throw IllegalArgumentException.
        dest.writeString(javaClass.simpleName)
        if (this is ProjectionResult) dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntentAction> {
            // Objects come back as the same singleton instances, so equality checks still hold
            // after a round trip. A null or unknown name throws.
            override fun createFromParcel(source: Parcel): IntentAction = when (val name = source.readString()) {
                "Play" -> Play
                "StartStream" -> StartStream
                "StopStream" -> StopStream
                "Exit" -> Exit
                "ProjectionResult" -> ProjectionResult(source.readParcelable(Intent::class.java.classLoader)!!)
                "ProjectionDenied" -> ProjectionDenied
                "DelayedStart" -> DelayedStart
                "RecoverError" -> RecoverError
                else -> throw IllegalArgumentException("Unknown IntentAction $name")
            }

            override fun newArray(size: Int): Array<IntentAction?> = arrayOfNulls(size)
        }
    }
}
