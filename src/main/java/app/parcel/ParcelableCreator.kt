package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import app.basestate.ParcelBase
import app.result.IntentResult
import app.result.IntentSenderResult
import app.state.ParcelState
import app.state.ParcelStateFull
import app.state.ParcelStateWithArray

/**
 * One creator serves several types. The kind value selects both the read layout and the array
 * element type, so createFromParcel and newArray must use the same numbering.
 */
class ParcelableCreator(val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                return ParcelImpl(parcel)
            }
            1 -> {
                // The field order must match the writer: the code comes first, then a presence
                // int. A nonzero presence int means an Intent follows; zero leaves data null.
                val code = parcel.readInt()
                val data = if (parcel.readInt() != 0) Intent.CREATOR.createFromParcel(parcel) else null
                return IntentResult(data, code)
            }
            2 -> {
                // The sender is required, and the !! throws if a null was written.
                val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                return IntentSenderResult(sender, fillInIntent, flagsMask, flagsValues)
            }
            3 -> {
                val obj = ParcelState()
                obj.first = parcel.readInt()
                obj.second = parcel.readInt()
                // Flags travel as ints, and only 1 reads as true.
                obj.flag = parcel.readInt() == 1
                return obj
            }
            4 -> {
                val obj = ParcelStateWithArray()
                obj.first = parcel.readInt()
                obj.second = parcel.readInt()
                obj.flag = parcel.readInt() == 1
                // A count of zero or less leaves ints unset instead of reading an empty array.
                // readIntArray needs an array sized exactly to the written length.
                val n = parcel.readInt()
                if (n > 0) {
                    obj.ints = IntArray(n)
                    parcel.readIntArray(obj.ints)
                }
                return obj
            }
            5 -> {
                val obj = ParcelStateFull()
                obj.first = parcel.readInt()
                obj.second = parcel.readInt()
                // The counts are stored even when the matching array stays unset.
                val n1 = parcel.readInt()
                obj.count1 = n1
                if (n1 > 0) { obj.ints = IntArray(n1); parcel.readIntArray(obj.ints) }
                val n2 = parcel.readInt()
                obj.count2 = n2
                if (n2 > 0) { obj.moreInts = IntArray(n2); parcel.readIntArray(obj.moreInts) }
                obj.flagA = parcel.readInt() == 1
                obj.flagB = parcel.readInt() == 1
                obj.flagC = parcel.readInt() == 1
                obj.items = parcel.readArrayList(ParcelStateWithArray::class.java.classLoader)
                return obj
            }
            else -> {
                // ParcelBase reads its own fields from the parcel first, so first must come after
                // them.
                val obj = ParcelBase(parcel)
                obj.first = parcel.readInt()
                return obj
            }
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
            1 -> arrayOfNulls<IntentResult>(size) as Array<Any?>
            2 -> arrayOfNulls<IntentSenderResult>(size) as Array<Any?>
            3 -> arrayOfNulls<ParcelState>(size) as Array<Any?>
            4 -> arrayOfNulls<ParcelStateWithArray>(size) as Array<Any?>
            5 -> arrayOfNulls<ParcelStateFull>(size) as Array<Any?>
            else -> arrayOfNulls<ParcelBase>(size) as Array<Any?>
        }
    }
}
