/*
 * Wraps a quest's integer id so it can be passed through Android Parcels as a single int.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Parcel
import android.os.Parcelable

data class QuestId(val rawValue:Int):Parcelable {
    companion object CREATOR : Parcelable.Creator<QuestId> {
        /**
         * Reads the one int written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = QuestId(parcel.readInt())
        override fun newArray(size: Int): Array<QuestId?> = arrayOfNulls(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }
}
