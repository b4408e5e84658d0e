/*
 * Models a trip with a distance, two Minute durations, a difficulty and a params map, on top of
 * the fields inherited from AbstractItem. writeToParcel and CREATOR must keep the same field
 * order: the five constructor values first, then the inherited ones, then params.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.library.units_library.time.Minute

class Trip(override var id: Int,
                var distance: Double = 0.0,
                var duration: Minute = Minute(0),
                var reversed_duration: Minute = Minute(0),
                var difficulty: Int = 0) : AbstractItem() {

    /**
     * Each entry is parcelled as its key, then the pair's Int, then its String.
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
     * Id, distance, both durations, difficulty, then the name, category, address, position and
     * params are parcelled; the other inherited fields are lost on the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(distance)
        // Minute is written as a Parcelable, so CREATOR reads it back with readParcelable and
        // Trip's class loader.
        parcel.writeParcelable(duration, flags)
        parcel.writeParcelable(reversed_duration, flags)
        parcel.writeInt(difficulty)
        parcel.writeString(name)
        parcel.writeInt(categoryId)
        parcel.writeString(address)
        // A leading int flag tells the reader whether a LatLng follows.
        position?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(params.size)
        params.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(value.first)
            parcel.writeString(value.second)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trip> = object : Parcelable.Creator<Trip> {
            // The constructor takes the first five values; the inherited fields are not
            // constructor parameters, so they are assigned in apply in the order they were
            // written.
            override fun createFromParcel(source: Parcel): Trip = Trip(
                    source.readInt(), source.readDouble(), source.readParcelable(Trip::class.java.classLoader)
                    , source.readParcelable(Trip::class.java.classLoader), source.readInt()).apply {
                name = source.readString()
                categoryId = source.readInt()
                address = source.readString()
                position = if (source.readInt() != 0) LatLng.CREATOR.createFromParcel(source) else null
                // The count is read before the loop; inside it, the key is read before the Pair's
                // Int and String, matching the write order.
                repeat(source.readInt()) { params[source.readString()] = Pair(source.readInt(), source.readString()) }
            }

            override fun newArray(size: Int): Array<Trip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
