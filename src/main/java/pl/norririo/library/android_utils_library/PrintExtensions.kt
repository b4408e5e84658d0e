package pl.norririo.library.android_utils_library

/**
 * Prints the value to standard output and returns it, so a value can be logged in the middle of
 * a chain.
 */
fun <T> T.println(): T = also { kotlin.io.println(it) }
