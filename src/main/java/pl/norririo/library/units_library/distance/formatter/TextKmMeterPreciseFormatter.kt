/*
 * Works like the plain km formatter, but the meter and decimal cut-offs are constructor
 * parameters, and DecimalFormat drops trailing zeros.
 */
package pl.norririo.library.units_library.distance.formatter

import android.content.Context
import java.text.DecimalFormat
import pl.norririo.library.units_library.distance.Meter

class TextKmMeterPreciseFormatter(
    val onlyMetersBelow: Int = 1000,
    val kilometersWithDecimalPointBelow: Int = 50 * 1000
) : MeterFormatter {

    override fun format(context: Context, meter: Meter): String {
        // Both patterns are built on every call. "#.#" keeps at most one decimal, so 1500 m gives
        // "1.5 km" and 2000 m gives "2 km".
        val oneDecValueKm = DecimalFormat("#.#")
        val noDecValueKm = DecimalFormat("#")
        return when {
            meter.value < 0 -> ""
            meter.value < onlyMetersBelow -> {
                "${meter.value} m"
            }
            meter.value < kilometersWithDecimalPointBelow -> {
                "${oneDecValueKm.format(meter.value / 1000.0)} km"
            }
            else -> {
                "${noDecValueKm.format(meter.value / 1000.0)} km"
            }
        }
    }

}
