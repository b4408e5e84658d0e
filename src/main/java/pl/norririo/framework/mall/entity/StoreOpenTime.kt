/*
 * Holds one weekday's opening and closing times as minutes after midnight, with -1 as the unset
 * default, and formats them as text. toOpenTimeGroups merges days into StoreOpenTimeGroup runs in
 * the order given, so the input should be sorted by day.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.mall.constants.DayOfWeek
import pl.norririo.library.android_utils_library.add0IfSingleNumber

data class StoreOpenTime(
        val dayOfWeek: DayOfWeek,
        var startTime: Int = -1,
        var endTime:Int = -1) {

    /**
     * The default label is read from the application's resources on every call, so
     * TreespotApplication.application must already be set.
     */
    fun getStartTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) =
            minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)


    fun getEndTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) =
            minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)

    companion object{
        fun toOpenTimeGroups(openTimes: List<StoreOpenTime>): List<StoreOpenTimeGroup>{
            println("OPEN TIMES $openTimes")
            val timeGroups = mutableListOf<StoreOpenTimeGroup>()
            openTimes.forEach { openTime ->
                modifyOrCreateGroup(openTime, timeGroups)
            }
            return timeGroups
        }

        private fun modifyOrCreateGroup(openTime: StoreOpenTime, timeGroups: MutableList<StoreOpenTimeGroup>) {
            // Only the first group with the same start and end is checked. If isAdjacent is false
            // for that group's last day, a new single-day group is added, even when another equal
            // group exists.
            val group = timeGroups.firstOrNull {
                it.startTime == openTime.startTime && it.endTime == openTime.endTime
            }
            if (group != null && group.lastDay.isAdjacent(openTime.dayOfWeek)){
                group.lastDay = openTime.dayOfWeek
            } else {
                timeGroups.add(StoreOpenTimeGroup(openTime.dayOfWeek, openTime.dayOfWeek, openTime.startTime, openTime.endTime))
            }
        }

        // Values above 1440 return the given label, and exactly 1440 prints as "00:00". Otherwise
        // 545 splits into 9 hours and 5 minutes, giving 9, a colon, then 5 as add0IfSingleNumber
        // renders it.
        fun minutesAfterMidnightToPrintable(minutes: Int, stringForMinutesOver1440: String) =
                when {
                    minutes > 1440 -> stringForMinutesOver1440
                    minutes == 1440 -> "00:00"
                    else -> {
                        val rawHours = minutes /60
                        val rawMinutes = minutes - rawHours*60
                        "${rawHours}:${rawMinutes.add0IfSingleNumber()}"
                    }
                }
    }
}
