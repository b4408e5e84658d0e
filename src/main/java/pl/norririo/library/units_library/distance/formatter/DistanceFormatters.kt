/*
 * Gathers the meter formatters as properties: two shared singletons, plus a precise formatter
 * rebuilt with default thresholds on each read.
 */
package pl.norririo.library.units_library.distance.formatter

open class DistanceFormatters {

    val textElevationMeterFormatter: TextElevationMeterFormatter = TextElevationMeterFormatter

    val textKmMeterFormatter: TextKmMeterFormatter = TextKmMeterFormatter

    val textKmMeterPreciseFormatter: TextKmMeterPreciseFormatter
        get() = TextKmMeterPreciseFormatter()

}
