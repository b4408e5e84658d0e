/*
 * Entry points for property delegates that read a Fragment's arguments, either by key or through
 * an extractor function.
 */
package pl.norririo.framework.core.delegate

import android.os.Bundle
import androidx.fragment.app.Fragment

fun <T> Fragment.arguments(key: String) = FragmentKeyArgumentDelegate<T>(key)
fun <T> Fragment.arguments(extractor: (Bundle) -> T) = FragmentExtractorArgumentDelegate(extractor)
