package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.library.units_library.time.Minute

class Trip(override var id: Int,
                var distance: Double = 0.0,
                var duration: Minute = Minute(0),
                var reversed_duration: Minute = Minute(0),
                var difficulty: Int = 0) : AbstractItem() {

    /**
     * Mutable map starting empty on every instance, including ones rebuilt from a parcel.
     */
    val params = hashMapOf<String, Pair<Int, String>>()

    override val itemName: String
        get() = name

    override val itemLatitude: Double
        get() = latitude

    override val itemLongitude: Double
        get() = longitude

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only id, distance, both durations and difficulty are parcelled; params and inherited fields
     * are lost on the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(distance)
        parcel.writeParcelable(duration, flags)
        parcel.writeParcelable(reversed_duration, flags)
        parcel.writeInt(difficulty)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = object : Parcelable.Creator<Trip> {
            // Read order mirrors writeToParcel; both Minute values are read with this class's
            // loader, and changing one side without the other misaligns the data.
            override fun createFromParcel(source: Parcel): Trip = Trip(
                    source.readInt(), source.readDouble(), source.readParcelable(Trip::class.java.classLoader)
                    , source.readParcelable(Trip::class.java.classLoader), source.readInt())

            override fun newArray(size: Int): Array<Trip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
