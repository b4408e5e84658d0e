/*
 * Converts durations by truncating integer division, chaining seconds to minutes, hours, days and
 * 30-day months; for example, 90061 seconds gives 1 day.
 */
package pl.norririo.framework.core.extensions

fun Long.millisToSeconds(): Long = if (this != 0L) this / 1000 else 0

fun Long.secondsToMinutes(): Long = if (this != 0L) this / 60 else 0

fun Long.secondToHours(): Long = if (this != 0L) this.secondsToMinutes() / 60 else 0

fun Long.secondToDays(): Long = if (this != 0L) this.secondToHours() / 24 else 0

fun Long.secondToMonths(): Long = if (this != 0L) this.secondToDays() / 30 else 0

/**
 * Wraps around for inputs above 2147483.
 */
fun Int.toMilis(): Int = this * 1000

fun Long.toMilis(): Long = this * 1000
