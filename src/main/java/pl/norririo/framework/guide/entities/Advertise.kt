/*
 * Advertise entity holding text fields, a photo, a URL, a slot and two optional dates, made
 * Parcelable so it can travel through Android Parcels; writeToParcel and CREATOR must handle the
 * same fields in the same order.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.library.baseEntity.Entity

data class Advertise(
    override val id: Int,
    var title: String = "",
    var description: String = "",
    var photo: String = "",
    var dateStart: Date? = null,
    var dateEnd: Date? = null,
    var url: String = "",
    var slot: String = ""

) : Entity(id), Parcelable {

    /**
     * The field order here is the wire format: createFromParcel reads values back positionally, so
     * a new field must go into the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(photo)
        // Dates go through writeSerializable, which also accepts null, so a missing start or end
        // date round-trips as null.
        parcel.writeSerializable(dateStart)
        parcel.writeSerializable(dateEnd)
        parcel.writeString(url)
        parcel.writeString(slot)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advertise> = object : Parcelable.Creator<Advertise> {
            // The !! reads rely on the writer never storing a null string, which the non-null
            // String properties ensure.
            override fun createFromParcel(source: Parcel) = Advertise(
                id = source.readInt(),
                title = source.readString()!!,
                description = source.readString()!!,
                photo = source.readString()!!,
                dateStart = source.readSerializable() as Date?,
                dateEnd = source.readSerializable() as Date?,
                url = source.readString()!!,
                slot = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Advertise>(size)
        }
    }
}
