/*
 * Shifts a date by whole calendar days in the default time zone, rolling over months and years;
 * negative counts move backwards.
 */
package pl.norririo.framework.core.extensions

import java.util.Calendar
import java.util.Date

fun Date.daysLater(days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.DAY_OF_MONTH, days)
    return calendar.time
}
