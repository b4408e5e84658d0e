/*
 * Renders a Second as hours and minutes separated by apostrophes, dropping leftover seconds; under
 * a minute gives a fixed zero string, and under an hour gives a zero hour part.
 */
package pl.norririo.library.units_library.time.formatter

import android.content.Context
import pl.norririo.library.units_library.time.Second

object ApostropheHourMinuteFormatter : SecondFormatter {

    override fun format(context: Context, second: Second): String {
        val secondValue = second.value
        return when {
            secondValue < 60 -> "0'00'"
            secondValue < 60 * 60 -> {
                val minutes = second.toMinute().value
                "0'${String.format("%02d", minutes)}''"
            }
            else -> {
                val hours = second.toHour().value
                // The remainder after the hours, divided by 60, gives the minutes: with hours 1
                // and 3725 seconds, 3725 % 3600 = 125 and 125 / 60 = 2, so the result is 01'02''.
                val minutesLeft = (secondValue % (hours * 60L * 60L)) / 60L

                val minutesString = String.format("%02d", minutesLeft)
                if (hours < 100) {
                    val hoursString = String.format("%02d", hours)
                    "$hoursString'$minutesString''"
                } else {
                    "$hours'$minutesString''"
                }

            }
        }
    }

}
