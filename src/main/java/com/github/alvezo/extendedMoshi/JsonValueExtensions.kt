/*
 * Extensions on Moshi's JsonReader that read a value or return null, consuming the token either
 * way so reading continues at the next element.
 */
package com.github.alvezo.extendedMoshi

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

inline fun JsonReader.skipNameAndValue(): Nothing? {
    skipName()
    skipValue()
    return null
}

fun JsonReader.peekForNull() = peek() == JsonReader.Token.NULL

/**
 * Only a JSON null becomes null here; any other token that nextDouble rejects still throws.
 */
fun JsonReader.nextDoubleOrNull() = if (peekForNull()) skipValueReturnNull() else nextDouble()

inline fun JsonReader.skipValueReturnNull(): Nothing? {
    skipValue()
    return null
}

/**
 * A token nextInt rejects, such as 1.5 or a non-numeric string, is skipped and yields null,
 * leaving the reader past it.
 */
fun JsonReader.nextIntOrNull(): Int? = try {
    nextInt()
} catch (e: JsonDataException) {
    skipValue()
    null
}

fun JsonReader.nextLongOrNull(): Long? = try {
    nextLong()
} catch (e: JsonDataException) {
    skipValue()
    null
}
fun JsonReader.nextBooleanOrNull(): Boolean? = try {
    nextBoolean()
} catch (e: JsonDataException) {
    skipValue()
    null
}
fun JsonReader.nextStringOrNull(): String? = try {
    nextString()
} catch (e: JsonDataException) {
    skipValue()
    null
}
