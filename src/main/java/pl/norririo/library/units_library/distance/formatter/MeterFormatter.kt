/*
 * Contract for turning a Meter into display text, with a Context available for resources.
 */
package pl.norririo.library.units_library.distance.formatter

import android.content.Context
import pl.norririo.library.units_library.distance.Meter

interface MeterFormatter {

    fun format(context: Context, meter: Meter): String

}
