package pl.norririo.framework.mall.entity

import java.util.Calendar
import java.util.Date

import pl.norririo.framework.mall.constants.DayOfWeek
import pl.norririo.library.android_utils_library.currentTimeToMinutesAfterMidnight

/**
 * This class is a wrapper class for [openTime] list. It is needed for getOpenTimeState function where you can
 * provide [Date] object to check state of the store based on that date.
 * Also, to get time in minutes after midnight, it uses [currentTimeToMinutesAfterMidnight] method
 */
class OpenTime(
    private val openTime: List<StoreOpenTime>
) {

    /**
     * This method returns [OpenTimeState] enum object which represents
     * the state of a store. There are four possible states that can be returned based on the given time:
     * * [OpenTimeState.WILL_BE_OPENED] - today store will be opened, but it is too early
     * * [OpenTimeState.CURRENTLY_OPENED] - store is opened right now
     * * [OpenTimeState.ALREADY_CLOSED] - store was opened today but now it is already closed
     * * [OpenTimeState.CLOSED_TODAY] - store is closed for the whole day.
     *
     * Method uses the given date (current date by default) to extract day of week.
     * After that, it tries to extract a openTime object from [openTime] list based on that. If it fails, IllegalStateException
     * is thrown, which means that you have to include openStore in your StoreSqlBuilder
     * After that, it converts the time into [Int] number of minutes after midnight and maps it to matching
     * [OpenTimeState]. If startTime is equal to endTime, or either of them is equal to 0,
     * [OpenTimeState.CLOSED_TODAY] is returned. Otherwise, if the time is lower than openTime.startTime, it is
     * [OpenTimeState.WILL_BE_OPENED]; if it is lower than openTime.endTime, it is
     * [OpenTimeState.CURRENTLY_OPENED]. Else, [OpenTimeState.ALREADY_CLOSED] is being returned.
     *
     */
    fun getOpenTimeState(date:Date = Date()) : OpenTimeState {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_WEEK follows the default Calendar's time zone, so the chosen weekday depends on
        // the device zone.
        val dayOfWeekRaw = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfWeek = DayOfWeek.fromInt(dayOfWeekRaw)
        // Only the first entry matching the weekday is used; later duplicates are ignored.
        val openTime = this.openTime.find {
            it.dayOfWeek == dayOfWeek
        } ?: throw IllegalStateException("You have to include openStore in StoreSqlBuilder!")
        // startTime and endTime are compared in minutes after midnight, e.g. 9:30 is 570.
        val currentTime = calendar.currentTimeToMinutesAfterMidnight()

        // A start or end of 0 means closed all day, so an opening exactly at midnight also reads
        // as closed.
        return if(openTime.startTime == openTime.endTime || openTime.startTime == 0 || openTime.endTime == 0)
            OpenTimeState.CLOSED_TODAY
        else {
            // With an end before the start, such as 600 to 120, no time is ever open: times before
            // 600 are WILL_BE_OPENED and the rest are ALREADY_CLOSED.
            if (currentTime < openTime.startTime)
                OpenTimeState.WILL_BE_OPENED
            else if (currentTime < openTime.endTime && currentTime >= openTime.startTime)
                // The end minute itself counts as closed; with 540 to 1200, minute 1200 is
                // ALREADY_CLOSED.
                OpenTimeState.CURRENTLY_OPENED
            else OpenTimeState.ALREADY_CLOSED
        }
    }

    /**
     * Throws IllegalStateException when no entry matches the weekday, as getOpenTimeState does.
     */
    fun getOpenTime(date:Date) : StoreOpenTime {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dayOfWeekRaw = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfWeek = DayOfWeek.fromInt(dayOfWeekRaw)
        return this.openTime.find {
            it.dayOfWeek == dayOfWeek
        } ?: throw IllegalStateException("You have to include openStore in StoreSqlBuilder!")
    }
}
