/*
 * Groups the four singleton formatters behind the SecondFormatter type, so every instance hands
 * out the same shared objects.
 */
package pl.norririo.library.units_library.time.formatter

open class TimeFormatters {

    val colonFormatter: SecondFormatter = ColonMinuteFormatter
    val textMinuteFormatter: SecondFormatter = TextMinuteFormatter
    val textSecondFormatter: SecondFormatter = TextSecondFormatter
    val apostropheHourMinuteFormatter: SecondFormatter = ApostropheHourMinuteFormatter

}
