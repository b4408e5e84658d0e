/*
 * Wraps producer in a LazyFragmentDelegate for use with by inside a Fragment.
 */
package pl.norririo.library.android_utils_library

fun <T> lazyFragment(producer: () -> T) = LazyFragmentDelegate(producer)
