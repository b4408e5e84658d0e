/*
 * Gives the same hour and minute text as the minute formatter, with one more case: below 60
 * seconds it shows the raw second count with a localized unit from string resources.
 */
package pl.norririo.library.units_library.time.formatter

import android.content.Context
import java.text.DecimalFormat
import pl.norririo.library.units.R
import pl.norririo.library.units_library.time.Second

object TextSecondFormatter : SecondFormatter {

    override fun format(context: Context, second: Second): String {
        val df = DecimalFormat("#.##")

        val minutes = second.toMinute()
        return when {
            minutes.value > 60 -> {
                val hours = minutes.value / 60
                val leftMinutes = minutes.value - hours * 60
                val leftMinutesString = if (leftMinutes > 0) " $leftMinutes min" else ""

                df.format(minutes.value / 60) + " h" + leftMinutesString
            }
            // Checked after the hour case and before the minute fallback, so values from 60
            // seconds up to 60 minutes fall to the minute text.
            second.value < 60 -> {
                "${second.value} ${context.getString(R.string.second_value)}"
            }
            else -> "$minutes min"
        }
    }

}
