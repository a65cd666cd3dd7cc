/*
 * Carries an IntentSender, an optional Intent and two int values through a Parcel; writeToParcel
 * and the creator from ParcelableCreator(25) must use the same field order.
 */
package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelableCreator

class IntentSenderRequest(
    val intentSender: IntentSender,
    val intent: Intent?,
    val flagsValues: Int,
    val flags: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is sender, intent, flagsValues, flags; swapping the two ints on either side would
     * mix them up without any error.
     */
    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeParcelable(intentSender, parcelableFlags)
        dest.writeParcelable(intent, parcelableFlags)
        dest.writeInt(flagsValues)
        dest.writeInt(flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = ParcelableCreator(25)
    }
}
