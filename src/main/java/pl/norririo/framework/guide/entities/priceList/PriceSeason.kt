/*
 * Describes a named pricing season for an item, with an optional start and end date and a flag for
 * reduced prices. It parcels its fields in a fixed order that createFromParcel reads back in
 * sequence.
 */
package pl.norririo.framework.guide.entities.priceList

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.library.baseEntity.Entity

data class PriceSeason(
    override val id: Int,
    var itemId: Int = 0,
    var name: String = "",
    var reducedPrices: Boolean = false,
    var dateStart: Date? = null,
    var dateEnd: Date? = null
) : Entity(id), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeInt(itemId)
            writeString(name)
            // The flag is written as an int, 1 for true and 0 for false, and the reader turns any
            // nonzero value back into true.
            writeInt(if (reducedPrices) 1 else 0)
            // writeSerializable accepts null, so a season with no start or end date still
            // round-trips. The nullable cast on read restores that null.
            writeSerializable(dateStart)
            writeSerializable(dateEnd)
        }
    }

    companion object CREATOR : Parcelable.Creator<PriceSeason> {
        override fun createFromParcel(parcel: Parcel): PriceSeason {
            return PriceSeason(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0,
                parcel.readSerializable() as Date?, parcel.readSerializable() as Date?)
        }

        override fun newArray(size: Int): Array<PriceSeason?> = arrayOfNulls(size)
    }


}
