/*
 * Numbers the days 1 to 7, with ERROR as -1. fromInt passes the number as a string to
 * EnumConverter, with ERROR as its default.
 */
package pl.norririo.framework.mall.constants

import kotlin.math.abs

import pl.norririo.library.android_utils_library.EnumConverter

@Suppress("unused")
enum class DayOfWeek(val sequence: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7),
    ERROR(-1);


    companion object {
        fun fromInt(value: Int): DayOfWeek {
            return EnumConverter<DayOfWeek>(ERROR).convert(values(), value.toString())
        }
    }

    fun isAdjacent(dayOfWeek: DayOfWeek): Boolean {
        if (dayOfWeek == this) throw IllegalArgumentException("Days cannot be adjancet because are the same")
        if (dayOfWeek == ERROR || this == ERROR) throw IllegalArgumentException("One of days is type ERROR")

        // A difference of 6 covers the wrap-around between SUNDAY (7) and MONDAY (1).
        val difference = abs(this.sequence - dayOfWeek.sequence)
        return when (difference) {
            1 -> true
            6 -> true
            else -> false
        }
    }

    /**
     * Returns the sequence number rather than the constant name, so SUNDAY prints as "7".
     */
    override fun toString(): String {
        return sequence.toString()
    }
}
