/*
 * Wraps a whole number of hours as a parcelable time unit. It converts to smaller units by
 * multiplying, while the extension below divides milliseconds down and truncates. Arithmetic stays
 * in hours, and formatting goes through seconds.
 */
package pl.norririo.library.units_library.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.library.units_library.time.formatter.SecondFormatter
import pl.norririo.library.units_library.time.formatter.TimeFormatters

@Parcelize
data class Hour(val value: Long) : TimeUnit, Parcelable {

    override fun toMillisecond() = Millisecond(value * 60 * 60 * 1000)

    fun toSecond() = Second(value * 60 * 60)

    fun toMinute() = Minute(value * 60)

    operator fun plus(hour: Hour) = Hour(this.value + hour.value)

    operator fun minus(hour: Hour) = Hour(this.value - hour.value)

    operator fun times(hour: Hour) = Hour(this.value * hour.value)

    /**
     * Uses integer division, so it truncates and throws ArithmeticException when hour.value is 0.
     */
    operator fun div(hour: Hour) = Hour(this.value / hour.value)

    override fun toString(): String {
        return value.toString()
    }

    fun toString(formatter: SecondFormatter): String {
        return formatter.format(UnitInitProvider.appContext, this.toSecond())
    }

    companion object : TimeFormatters()

}

/**
 * Reads the receiver as milliseconds: 5400000 gives Hour(1), so the half hour is dropped.
 */
fun Long.toHour() = Hour(this / 3600000)
