/*
 * Fractional distance in kilometres stored as a Double, with addition, subtraction and
 * whole-number conversions; the Parcel carries just that double.
 */
package pl.norririo.library.units_library.distance

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.units_library.distance.formatter.DistanceFormatters

data class Kilometer(val value: Double) : DistanceUnit {

    /**
     * toLong drops the fraction, so 1.9999 km becomes 1999 m.
     */
    override fun toMeter(): Meter = Meter((value * 1000).toLong())
    /**
     * The factors multiply to one million, so 1.5 km gives 1500000 mm, truncated like the metre
     * conversion.
     */
    override fun toMillimeter(): Millimeter = Millimeter((value * 1000 * 100 * 10).toLong())
    operator fun plus(kilometer: Kilometer) = Kilometer(value + kilometer.value)
    operator fun minus(kilometer: Kilometer): Kilometer = Kilometer(value - kilometer.value)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
    }

    companion object : DistanceFormatters() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Kilometer> {
            override fun createFromParcel(source: Parcel) = Kilometer(source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<Kilometer>(size)
        }
    }
}
