/*
 * Wraps a whole number of seconds. Every time class hands this unit to the formatter, and this one
 * passes itself unchanged.
 */
package pl.norririo.library.units_library.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.library.units_library.time.formatter.SecondFormatter
import pl.norririo.library.units_library.time.formatter.TimeFormatters

@Parcelize
data class Second(val value: Long) : TimeUnit, Parcelable {

    override fun toMillisecond() = Millisecond(value * 1000)

    fun toMinute() = Minute(value / 60)

    fun toHour() = Hour(value / 3600)

    operator fun plus(second: Second) = Second(this.value + second.value)

    operator fun minus(second: Second) = Second(this.value - second.value)

    operator fun times(second: Second) = Second(this.value * second.value)

    operator fun div(second: Second) = Second(this.value / second.value)

    override fun toString(): String {
        return value.toString()
    }

    fun toString(formatter: SecondFormatter): String {
        return formatter.format(UnitInitProvider.appContext, this)
    }

    /**
     * The companion inherits TimeFormatters, so its members are reachable through the class name.
     */
    companion object : TimeFormatters()

}

/**
 * The receiver is milliseconds: 2500L.toSecond() gives Second(2).
 */
fun Long.toSecond() = Second(this / 1000)
