/*
 * Represents a run of weekdays that share the same hours and renders it as a pair of day label and
 * time range. Day sequences are converted to Calendar weekday values so that SimpleDateFormat can
 * name them in the default locale.
 */
package pl.norririo.framework.mall.entity

import java.text.SimpleDateFormat
import java.util.Calendar

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.mall.constants.DayOfWeek

open class StoreOpenTimeGroup(
        val firstDay: DayOfWeek,
        var lastDay: DayOfWeek,
        val startTime: Int,
        val endTime:Int
) {
    /**
     * This label is used for times past 1440 minutes. Its default resource differs from the one
     * StoreOpenTime's getters use, and it can be reassigned before toPrintable is called.
     */
    var stringForMinutesOver1440 = TreespotApplication.application.getString(R.string.to_the_last_seance)

    fun toPrintable(): Pair<String, String> {
        // A single day prints its full name, while a range prints both short names joined by a
        // dash.
        return if (firstDay == lastDay)
            getDayOfWeekName(firstDay.sequence) to getTimeInRightFormat()
        else
            "${getDayOfWeekShortcut(firstDay.sequence)} - ${getDayOfWeekShortcut(lastDay.sequence)}" to getTimeInRightFormat()
    }

    private fun getTimeInRightFormat() = "${StoreOpenTime.minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)} - ${StoreOpenTime.minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)}"

    private fun getDayOfWeekName(sequence: Int): String {
        val formatter = SimpleDateFormat("EEEE")
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_WEEK] = prepareSequence(sequence)
        println("FOR SEQUENCE $sequence and TRUE SEQUENCE ${prepareSequence(sequence)} DAY IS ${formatter.format(calendar.time)}")
        return formatter.format(calendar.time)
    }

    private fun getDayOfWeekShortcut(sequence: Int): String {
        val formatter = SimpleDateFormat("EEE")
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_WEEK] = prepareSequence(sequence)
        return formatter.format(calendar.time)
    }

    private fun prepareSequence(sequence: Int): Int {
        // Calendar counts Sunday as 1, so sequence 1 becomes 2 (Monday) and 6 becomes 7
        // (Saturday). Sequence 7 or higher becomes 1 (Sunday).
        return if (sequence < 7) sequence + 1 else 1
    }
}
