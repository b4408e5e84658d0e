/*
 * Casts that either throw or return null on a type mismatch, plus an identity helper that turns a
 * statement into an expression.
 */
package pl.norririo.framework.core.extensions

inline fun <reified T> Any.cast(): T = this as T

inline fun <reified T> Any?.optionalCast(): T? = this as? T

fun <T> T.exhaustive() = this
