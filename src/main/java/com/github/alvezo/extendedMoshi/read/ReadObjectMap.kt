package com.github.alvezo.extendedMoshi.read

import com.github.alvezo.extendedMoshi.peekForNull
import com.github.alvezo.extendedMoshi.skipValueReturnNull
import com.squareup.moshi.JsonReader

/**
 * Reads one JSON object: the value of each name given is read by its ReadType (a JSON null stays
 * null), other names are skipped.
 */
fun JsonReader.createReadObjectMap(vararg readTypes: Pair<String, ReadType>): ReadObjectMap {
    val types = readTypes.toMap()
    val values = HashMap<String, Any?>()
    beginObject()
    while (hasNext()) {
        val name = nextName()
        val type = types[name]
        // A name that appears twice in the JSON keeps the last value read.
        values[name] = when {
            // Unknown names are skipped, yet stored as null.
            type == null -> skipValueReturnNull()
            // A JSON null is checked before the typed reads, which would throw on it.
            peekForNull() -> skipValueReturnNull()
            type is ReadType.Int -> nextInt()
            type is ReadType.String -> nextString()
            else -> (type as ReadType.Custom<*>).read(this)
        }
    }
    endObject()
    return ReadObjectMap(values)
}

/**
 * The values read; the non-null getters throw when the value is missing or null.
 */
class ReadObjectMap internal constructor(private val values: Map<String, Any?>) {
    /**
     * Example: for {"a": null} read with a as Int, getInt("a") throws, and so does a name never
     * read.
     */
    fun getInt(name: String): Int = values[name] as Int

    fun getString(name: String): String = values[name] as String

    /**
     * The cast to T is unchecked, so a wrong T fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getCustom(name: String): T = values[name]!! as T

    @Suppress("UNCHECKED_CAST")
    fun <T> getNullableCustom(name: String): T? = values[name] as T?
}
