/*
 * Adds lambda observe helpers bound to a LifecycleOwner: observeSkipNull drops null values before
 * calling onValue, while observe passes every value, null included.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeSkipNull(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) =
    observe(lifecycleOwner, Observer { value -> value?.let { onValue(it) } })

fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) =
    observe(lifecycleOwner, Observer { value -> onValue(value) })
