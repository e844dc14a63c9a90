/*
 * Rebuilds one of three AndroidX types from a Parcel, and kind picks the type for both
 * createFromParcel and newArray: 0 gives ParcelImpl, 1 gives ActivityResult, and any other value
 * gives IntentSenderRequest. Each branch reads its fields in a fixed order, and that order has to
 * match the order in which they were written.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class ParcelableCreator(val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                return ParcelImpl.CREATOR.createFromParcel(parcel)
            }
            1 -> {
                val code = parcel.readInt()
                // A nonzero int flag means an Intent follows. Zero gives a result with null data,
                // and no Intent bytes are read.
                val data = if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null
                return ActivityResult(code, data)
            }
            else -> {
                val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                // The mask is read before the values, but setFlags takes the values first, so the
                // two are swapped when they are passed on.
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                return IntentSenderRequest.Builder(sender).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()
            }
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
            1 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
            else -> arrayOfNulls<IntentSenderRequest>(size) as Array<Any?>
        }
    }
}
