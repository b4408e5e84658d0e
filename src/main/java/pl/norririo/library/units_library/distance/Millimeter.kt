/*
 * Whole-millimetre distance stored as a Long, convertible to metres and written to a Parcel as one
 * long that CREATOR reads back in the same order.
 */
package pl.norririo.library.units_library.distance

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.units_library.distance.formatter.DistanceFormatters

data class Millimeter(val value: Long) : DistanceUnit {

    override fun toMillimeter(): Millimeter = this
    /**
     * Integer division truncates, so 1999 mm gives 1 m and values from 0 to 999 give 0.
     */
    override fun toMeter(): Meter = Meter(value / 1000)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }

    companion object : DistanceFormatters() {
        @JvmField
        val CREATOR: Parcelable.Creator<Millimeter> = object : Parcelable.Creator<Millimeter> {
            override fun createFromParcel(source: Parcel) = Millimeter(source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Millimeter>(size)
        }

    }

}
