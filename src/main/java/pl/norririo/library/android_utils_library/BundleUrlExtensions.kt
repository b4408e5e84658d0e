package pl.norririo.library.android_utils_library

import android.os.Bundle

/**
 * The one key that both putURL and getURL use.
 */
private const val URL_KEY = "url"

/**
 * Puts the address a screen should open; returns this bundle for chaining.
 */
fun Bundle.putURL(url: String): Bundle = apply { putString(URL_KEY, url) }

/**
 * The address put with [putURL], or null.
 */
fun Bundle.getURL(): String? = getString(URL_KEY)
