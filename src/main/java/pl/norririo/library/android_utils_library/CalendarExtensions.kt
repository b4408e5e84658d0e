/*
 * Helpers for calendar-day checks and date text. Each of isToday, isTomorrow and isYesterday
 * builds a fresh Calendar for now and shifts it by whole days where needed. It then compares year,
 * month and day with the receiver, so time of day never matters. The String and Date conversions
 * default to a year-month-day pattern with 24-hour time.
 */
package pl.norririo.library.android_utils_library

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun Calendar.isToday(): Boolean {
    val today = Calendar.getInstance()
    return today.get(Calendar.YEAR) == this.get(Calendar.YEAR)
            && today.get(Calendar.MONTH) == this.get(Calendar.MONTH)
            && today.get(Calendar.DAY_OF_MONTH) == this.get(Calendar.DAY_OF_MONTH)
}

fun Calendar.isTomorrow(): Boolean {
    val tomorrow = Calendar.getInstance().apply {
        // Adding a day rolls months and years over, so on 31 December a calendar set to 1 January
        // of the next year counts as tomorrow.
        add(Calendar.DATE, 1)
    }
    return tomorrow.get(Calendar.YEAR) == this.get(Calendar.YEAR)
            && tomorrow.get(Calendar.MONTH) == this.get(Calendar.MONTH)
            && tomorrow.get(Calendar.DATE) == this.get(Calendar.DATE)
}


fun Calendar.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance().apply {
        add(Calendar.DATE, -1)
    }
    return yesterday.get(Calendar.YEAR) == this.get(Calendar.YEAR)
            && yesterday.get(Calendar.MONTH) == this.get(Calendar.MONTH)
            && yesterday.get(Calendar.DATE) == this.get(Calendar.DATE)
}

// Calendar.MONTH is zero-based, so it is shifted by one for display
fun Calendar.getFormattedDate() = "${this[Calendar.DATE]}.${(String.format("%02d", this[Calendar.MONTH] + 1))}.${this[Calendar.YEAR]}"

/**
 * 1900 divides by 100 but not by 400, so it is not a leap year; 2000 divides by 400, so it is.
 */
fun Calendar.isLeapYear() = this.get(Calendar.YEAR).let { (it % 4 == 0 && it % 100 != 0) || (it % 400 == 0) }

fun String.toDefaultDate(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date? {
    // Any exception from parsing is printed and turned into null instead of being thrown.
    return runCatching {
        dateFormat.parse(this)
    }.getOrElse {
        it.printStackTrace()
        null
    }
}

fun Date.toDefaultString(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): String {
    return dateFormat.format(this)
}

fun Date.toDefaultStringWithoutHours(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")): String {
    return dateFormat.format(this)
}

fun Date.compareIgnoringHours(newDate: Date): Boolean {
    return (newDate.year == this.year) && (newDate.month == this.month) && (newDate.date == this.date)
}

/**
 * At 13:45 this gives 13 * 60 + 45 = 825.
 */
fun Calendar.currentTimeToMinutesAfterMidnight() = this.get(Calendar.HOUR_OF_DAY) * 60 + this.get(Calendar.MINUTE)

fun Int.add0IfSingleNumber() = String.format("%02d", this)
