/*
 * Wraps a whole number of minutes. It converts up by dividing, so Minute(90).toHour() is Hour(1),
 * and down by multiplying. Formatting goes through toSecond, so it loses no precision.
 */
package pl.norririo.library.units_library.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.library.units_library.time.formatter.SecondFormatter
import pl.norririo.library.units_library.time.formatter.TimeFormatters

/**
 * Data class equality compares the type too, so Minute(60) never equals Hour(1).
 */
@Parcelize
data class Minute(val value: Long) : TimeUnit, Parcelable {

    override fun toMillisecond() = Millisecond(value * 60 * 1000)

    fun toSecond() = Second(value * 60)

    fun toHour() = Hour(value / 60)

    operator fun plus(minute: Minute) = Minute(this.value + minute.value)

    operator fun minus(minute: Minute) = Minute(this.value - minute.value)

    operator fun times(minute: Minute) = Minute(this.value * minute.value)

    operator fun div(minute: Minute) = Minute(this.value / minute.value)

    override fun toString(): String {
        return value.toString()
    }

    fun toString(formatter: SecondFormatter): String {
        return formatter.format(UnitInitProvider.appContext, this.toSecond())
    }

    companion object : TimeFormatters()

}

/**
 * The receiver is milliseconds, not minutes: 150000L.toMinute() gives Minute(2).
 */
fun Long.toMinute() = Minute(this / 60000)
