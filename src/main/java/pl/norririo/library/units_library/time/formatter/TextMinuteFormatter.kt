/*
 * Renders a Second as text in minutes, switching to an hour count plus any remaining minutes once
 * past 60 minutes; exactly 60 stays in the minute form.
 */
package pl.norririo.library.units_library.time.formatter

import android.content.Context
import java.text.DecimalFormat
import pl.norririo.library.units_library.time.Second

object TextMinuteFormatter : SecondFormatter {

    override fun format(context: Context, second: Second): String {
        val df = DecimalFormat("#.##")

        val minutes = second.toMinute()
        return when {
            minutes.value > 60 -> {
                val hours = minutes.value / 60
                val leftMinutes = minutes.value - hours * 60
                // The minutes suffix is left out when the remainder after the hours is zero or
                // less.
                val leftMinutesString = if (leftMinutes > 0) " $leftMinutes min" else ""

                df.format(minutes.value / 60) + " h" + leftMinutesString
            }
            else -> "$minutes min"
        }
    }

}
