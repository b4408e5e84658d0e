/*
 * Milliseconds are the base time unit: the other units convert into it through TimeUnit, and it
 * converts out by integer division that drops remainders. Same-unit arithmetic and parcelability
 * match the sibling unit classes.
 */
package pl.norririo.library.units_library.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.library.units_library.time.formatter.SecondFormatter
import pl.norririo.library.units_library.time.formatter.TimeFormatters

@Parcelize
data class Millisecond(val value: Long) : TimeUnit, Parcelable {

    override fun toMillisecond() = Millisecond(value)

    fun toSecond() = Second(value / 1000)

    fun toMinute() = Minute(value / 60000)

    /**
     * Only whole hours survive, so 3599999 ms gives Hour(0).
     */
    fun toHour() = Hour(value / 3600000)

    operator fun plus(millisecond: Millisecond) = Millisecond(this.value + millisecond.value)

    operator fun minus(millisecond: Millisecond) = Millisecond(this.value - millisecond.value)

    operator fun times(millisecond: Millisecond) = Millisecond(this.value * millisecond.value)

    operator fun div(millisecond: Millisecond) = Millisecond(this.value / millisecond.value)

    override fun toString(): String {
        return value.toString()
    }

    /**
     * Passes whole seconds, so 1999 ms is formatted as Second(1).
     */
    fun toString(formatter: SecondFormatter): String {
        return formatter.format(UnitInitProvider.appContext, this.toSecond())
    }

    companion object : TimeFormatters()

}

fun Long.toMillisecond() = Millisecond(this)
