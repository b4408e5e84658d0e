/*
 * Serializes and parses with a new Moshi instance on every call, registering any given adapters
 * before building. The fromJson variant that takes adapters asserts a non-null result and throws
 * when the JSON decodes to null.
 */
package pl.norririo.framework.core.extensions

import com.squareup.moshi.Moshi

inline fun <reified T> T.toJson(): String =
    Moshi.Builder().build().adapter(T::class.java).toJson(this)

inline fun <reified T> T.toJson(vararg adapters: Any): String =
    Moshi.Builder().apply { adapters.forEach { add(it) } }.build().adapter(T::class.java).toJson(this)

inline fun <reified T> fromJson(json: String): T? =
    Moshi.Builder().build().adapter(T::class.java).fromJson(json)

inline fun <reified T> fromJson(json: String, vararg adapters: Any): T =
    Moshi.Builder().apply { adapters.forEach { add(it) } }.build().adapter(T::class.java).fromJson(json)!!
