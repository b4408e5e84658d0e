/*
 * Parses strings into Date objects with SimpleDateFormat; each call builds a fresh default
 * formatter unless one is passed in.
 */
package pl.norririo.framework.guide.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Delegates to toDate; failures raise ParseException.
 */
fun String.toTreespotDate(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date {
    return toDate(dateFormat)
}

@Throws(ParseException::class)
fun String.toDateWithoutHours(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")): Date {
    return dateFormat.parse(this)
}

fun String.toDate(dateFormat: SimpleDateFormat): Date = dateFormat.parse(this)
