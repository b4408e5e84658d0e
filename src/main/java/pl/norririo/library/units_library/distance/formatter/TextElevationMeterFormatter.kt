/*
 * Formats a meter value as an elevation: the raw value, then " m", then the localized
 * above-sea-level suffix from string resources.
 */
package pl.norririo.library.units_library.distance.formatter

import android.content.Context
import pl.norririo.library.units.R
import pl.norririo.library.units_library.distance.Meter

object TextElevationMeterFormatter : MeterFormatter {

    override fun format(context: Context, meter: Meter) =
        "${meter.value} m ${context.getString(R.string.short_above_sea_level)}"

}
