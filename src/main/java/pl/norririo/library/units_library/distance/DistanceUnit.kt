/*
 * Parcelable distance contract: units convert to metres and millimetres, and default formatting
 * passes the metre value with the app context to a formatter.
 */
package pl.norririo.library.units_library.distance

import android.os.Parcelable
import pl.norririo.library.units_library.distance.formatter.MeterFormatter
import pl.norririo.library.units_library.time.UnitInitProvider

interface DistanceUnit : Parcelable {
    fun toMeter(): Meter
    fun toMillimeter(): Millimeter
    fun toString(formatter: MeterFormatter): String =
        formatter.format(UnitInitProvider.appContext, toMeter())
}
