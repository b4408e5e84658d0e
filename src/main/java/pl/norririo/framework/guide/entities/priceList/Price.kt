/*
 * Holds one named price entry and its place in a price group, and writes it to an Android Parcel
 * so it can move between components. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order.
 */
package pl.norririo.framework.guide.entities.priceList

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.Entity

data class Price(
    override val id: Int,
    var name: String = "",
    var description: String = "",
    var priceGroupId: Int = 0,
    var sequence: Int = 0
) : Entity(id), Parcelable {
    override fun describeContents() = 0

    /**
     * Writes id, name, description, priceGroupId, then sequence. The reads are positional, so
     * reordering only one side shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(name)
            writeString(description)
            writeInt(priceGroupId)
            writeInt(sequence)
        }
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
    }


}
