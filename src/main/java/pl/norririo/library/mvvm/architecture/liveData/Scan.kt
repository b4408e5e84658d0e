package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/**
 * Extension function for [MediatorLiveData] to 'accumulate' a function like the one passed to it
 * when MediatorLiveData adds a source in the behavior the user expects.
 */
fun <Result, MappedSource> MediatorLiveData<Result>.scanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (accumulator: Result, nextMappedSourceValue: MappedSource) -> Result
) {
    // The first time through, value is null, so initialValue seeds the accumulator; a function
    // returning null restarts from initialValue.
    addSource(source) { newValue ->
        value = function(value ?: initialValue, newValue)
    }
}

/**
 * Extension function for LiveData (both MutableLiveData and MediatorLiveData) that combines the functionality
 * of a map and a scan. When a value comes from the parent LiveData, you also get access to the last
 * value to come out of this map before it. While that last value is null, the initial value is used instead.
 */
fun <T> MutableLiveData<T>.scan(initialValue: T,
                                         function: (accumulator: T, nextMappedSourceValue: T) -> T): LiveData<T> {
    // The accumulator lives in this closure, so every call to scan starts its own independent
    // history.
    var lastLiveDataValue: T? = null
    return Transformations.map(this) { value ->
        function(lastLiveDataValue ?: initialValue, value)
            .also { lastLiveDataValue = it }
    }
}
