/*
 * Derives LiveData that forwards only the source values passing a suspending predicate, a plain
 * predicate or a type check.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

/**
 * Each new value replaces the previous inner LiveData, so a slower check for an older value no
 * longer reaches the output.
 */
suspend fun <T> MutableLiveData<T>.suspendFilter(function: suspend (T) -> Boolean): LiveData<T> =
    switchMap { value ->
        liveData { if (function(value)) emit(value) }
    }

fun <T> MutableLiveData<T>.filter(function: (T) -> Boolean): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    mediatorLiveData.addSource(this) { value -> if (function(value)) mediatorLiveData.value = value }
    return mediatorLiveData
}

inline fun <reified T> LiveData<*>.classFilter(): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    // postValue can merge quick successive matches into only the latest one.
    mediatorLiveData.addSource(this) { (it as? T)?.let { mediatorLiveData.postValue(it) } }
    return mediatorLiveData
}
