/*
 * A Parcelable typed wrapper around an integer item id. Parceling writes only the raw int, so the
 * creator rebuilds the id from a single readInt. fromId converts any other Id by copying its raw
 * value.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.core.id.Id

data class ItemId(override val rawValue: Int) : Parcelable, Id {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    /**
     * No file descriptors are written, so there are no content flags to report.
     */
    override fun describeContents(): Int = 0

    companion object {

        fun fromId(id: Id) = ItemId(id.rawValue)

        /**
         * Read directly, without a class header, by the modifiers that write an ItemId inline.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemId> {
            override fun createFromParcel(parcel: Parcel) = ItemId(parcel.readInt())

            override fun newArray(size: Int): Array<ItemId?> = arrayOfNulls(size)
        }
    }
}
