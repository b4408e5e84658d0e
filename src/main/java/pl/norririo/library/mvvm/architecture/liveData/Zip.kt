/*
 * Pairs two LiveData streams by arrival order: the nth non-null value from the first is combined
 * with the nth value from the second, emitting when the later one arrives. Example: first emits A,
 * B, then second emits X, Y; X yields mapLambda(A, X), Y yields mapLambda(B, Y).
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <First, Second, Result> LiveData<First>.zipSkipNull(liveData2: LiveData<Second>,
                                                        mapLambda: (first: First, second: Second) -> Result): LiveData<Result> {
    val result = MediatorLiveData<Result>()

    // Histories are never trimmed, so they grow by one entry per received value.
    val allFirstValues = arrayListOf<First>()
    val allSecondValues = arrayListOf<Second>()

    // Null first values are dropped without taking an index; second values are stored even when
    // null.
    result.addSource(this) { value -> value?.onNewFirstValue(allFirstValues, allSecondValues, result, mapLambda) }
    result.addSource(liveData2) {
        it.onNewSecondValue(allSecondValues, allFirstValues, result, mapLambda)
    }

    return result
}

private fun <First, Result, Second> Second.onNewSecondValue(allSecondValues: ArrayList<Second>,
                                                            allFirstValues: ArrayList<First>,
                                                            result: MediatorLiveData<Result>,
                                                            mapLambda: (first: First, second: Second) -> Result) {
    // The size before appending is this value's index, matched against the same index in the other
    // list.
    val index = allSecondValues.size
    allSecondValues.add(this)
    allFirstValues.getOrNull(index)?.let { firstValue ->
        result.value = mapLambda(firstValue, this)
    }
}

private fun <First, Result, Second> First.onNewFirstValue(allFirstValues: ArrayList<First>,
                                                          allSecondValues: ArrayList<Second>,
                                                          result: MediatorLiveData<Result>,
                                                          mapLambda: (first: First, second: Second) -> Result) {
    val index = allFirstValues.size
    allFirstValues.add(this)
    allSecondValues.getOrNull(index)?.let { secondValue ->
        result.value = mapLambda(this, secondValue)
    }
}
