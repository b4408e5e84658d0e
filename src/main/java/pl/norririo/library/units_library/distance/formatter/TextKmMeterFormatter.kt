/*
 * Picks a unit by size: empty text for negatives, whole meters below 1000, one-decimal kilometers
 * below 10000, otherwise the value divided by 1000.
 */
package pl.norririo.library.units_library.distance.formatter

import android.content.Context
import pl.norririo.library.units_library.distance.Meter

object TextKmMeterFormatter : MeterFormatter {

    override fun format(context: Context, meter: Meter): String {
        return when {
            meter.value < 0 -> ""
            meter.value < 1000 -> {
                "${meter.value} m"
            }
            meter.value < 10000 -> {
                // For example, 2500 gives 2.5 and is shown as "2.5 km". String.format gets no
                // locale, so the default locale chooses the separator.
                val valueKm = meter.value / 1000.0
                "${String.format("%.1f", valueKm)} km"
            }
            else -> {
                "${meter.value / 1000} km"
            }
        }
    }

}
