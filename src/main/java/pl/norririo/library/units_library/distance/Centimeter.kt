/*
 * Whole-centimetre distance held as a Long that converts to metres and millimetres and is written
 * to a Parcel as a single long, which CREATOR reads back.
 */
package pl.norririo.library.units_library.distance

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.units_library.distance.formatter.DistanceFormatters

data class Centimeter(val value: Long) : DistanceUnit {

    /**
     * Integer division truncates toward zero, so 250 cm gives 2 m.
     */
    override fun toMeter(): Meter = Meter(value / 100)
    override fun toMillimeter(): Millimeter = Millimeter(value * 10)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }

    companion object : DistanceFormatters() {
        @JvmField
        val CREATOR: Parcelable.Creator<Centimeter> = object : Parcelable.Creator<Centimeter> {
            override fun createFromParcel(source: Parcel) = Centimeter(source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Centimeter>(size)
        }

    }

}
