/*
 * Holds the normal and reduced amounts of one price within a season. It is keyed by priceId, which
 * is also handed to Entity as its id, and it round-trips all six fields through a Parcel.
 */
package pl.norririo.framework.guide.entities.priceList

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.Entity

data class PriceValue(
    val priceId: Int,
    var priceSeasonId: Int = 0,
    var name: String = "",
    var description: String = "",
    var normalValue: Float = 0.0f,
    var reducedValue: Float = 0.0f
) : Entity(priceId), Parcelable {
    override fun describeContents() = 0

    /**
     * normalValue is written before reducedValue, matching the order of the two readFloat calls.
     * Swapping only one side would quietly exchange the two amounts without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(priceId)
            writeInt(priceSeasonId)
            writeString(name)
            writeString(description)
            writeFloat(normalValue)
            writeFloat(reducedValue)
        }
    }

    companion object CREATOR : Parcelable.Creator<PriceValue> {
        override fun createFromParcel(parcel: Parcel): PriceValue {
            return PriceValue(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PriceValue?> = arrayOfNulls(size)
    }


}
