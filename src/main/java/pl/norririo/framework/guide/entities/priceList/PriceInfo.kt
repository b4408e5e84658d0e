/*
 * Holds a block of text content keyed by itemId, which is also the id passed to Entity. It parcels
 * both fields in the order they are read back.
 */
package pl.norririo.framework.guide.entities.priceList

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.Entity

data class PriceInfo(
    val itemId: Int,
    var content: String = ""
) : Entity(itemId), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The int goes first because createFromParcel calls readInt before readString.
            writeInt(itemId)
            writeString(content)
        }
    }

    companion object CREATOR : Parcelable.Creator<PriceInfo> {
        override fun createFromParcel(parcel: Parcel): PriceInfo {
            return PriceInfo(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PriceInfo?> = arrayOfNulls(size)
    }


}
