/*
 * Renders a Second as zero-padded HH:MM:SS, choosing a branch by size: under a minute only the
 * seconds are filled, under an hour the minutes and seconds, and above that the hours too, with
 * hours of 100 or more printed as they are.
 */
package pl.norririo.library.units_library.time.formatter

import android.content.Context
import pl.norririo.library.units_library.time.Second

object ColonMinuteFormatter : SecondFormatter {

    override fun format(context: Context, second: Second): String {
        val secondValue = second.value
        return when {
            secondValue < 60 -> "00:00:${String.format("%02d", secondValue)}"
            secondValue < 60 * 60 -> {
                val minutes = second.toMinute().value
                // With 125 seconds and two minutes, 125 % 120 leaves 5, giving 00:02:05.
                val secondsLeft = (secondValue % (minutes * 60L))
                "00:${String.format("%02d", minutes)}:${String.format("%02d", secondsLeft)}"
            }
            else -> {
                val hours = second.toHour().value
                val minutesLeft = (secondValue % (hours * 60L * 60L)) / 60L
                // A minute count of zero would make the divisor zero and the Long modulo throw, so
                // the hour remainder is used directly: 3605 seconds gives 01:00:05.
                val secondsLeft = if (minutesLeft == 0L) {
                    (secondValue % (hours * 60L * 60L))
                } else {
                    (secondValue % (hours * 60L * 60L)) % (minutesLeft * 60L)
                }

                val minutesString = String.format("%02d", minutesLeft)
                val secondsString = String.format("%02d", secondsLeft)

                if (hours < 100) {
                    "${String.format("%02d", hours)}:$minutesString:$secondsString"
                } else {
                    "$hours:$minutesString:$secondsString"
                }
            }
        }
    }

}
