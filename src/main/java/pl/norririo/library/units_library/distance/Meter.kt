/*
 * Whole-metre distance stored as a Long, the unit that the other units and default formatting
 * convert through, with addition, subtraction and parcel support.
 */
package pl.norririo.library.units_library.distance

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.units_library.distance.formatter.DistanceFormatters

data class Meter(val value: Long) : DistanceUnit {

    fun toCentimeter(): Centimeter = Centimeter(value * 100)
    override fun toMillimeter(): Millimeter = Millimeter(value * 100 * 10)
    /**
     * Dividing by 1000.0 keeps the fraction, so 1500 m gives 1.5 km rather than 1.
     */
    fun toKilometer(): Kilometer = Kilometer(value / 1000.0)
    operator fun plus(meter: Meter) = Meter(value + meter.value)
    operator fun minus(meter: Meter) = Meter(value - meter.value)

    override fun describeContents() = 0

    /**
     * Returns this same instance, since the value is already in metres.
     */
    override fun toMeter(): Meter = this

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }

    companion object : DistanceFormatters() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Meter> {
            override fun createFromParcel(source: Parcel) = Meter(source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Meter>(size)
        }
    }
}
