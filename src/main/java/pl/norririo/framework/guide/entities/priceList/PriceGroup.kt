/*
 * Holds a titled group of prices tied to an item, and round-trips its six fields through a Parcel
 * in one fixed order shared by writeToParcel and createFromParcel.
 */
package pl.norririo.framework.guide.entities.priceList

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.Entity

data class PriceGroup(
    override val id: Int,
    var itemId: Int = 0,
    var name: String = "",
    var description: String = "",
    var sequence: Int = 0,
    var reducedPrices: Boolean = false
) : Entity(id), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeInt(itemId)
            writeString(name)
            writeString(description)
            writeInt(sequence)
            // reducedPrices is written as an int: true becomes 1 and false becomes 0.
            writeInt(if (reducedPrices) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PriceGroup> {
        override fun createFromParcel(parcel: Parcel): PriceGroup {
            // Any nonzero int reads back as true, so a written 1 restores true and a 0 restores
            // false.
            return PriceGroup(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PriceGroup?> = arrayOfNulls(size)
    }


}
