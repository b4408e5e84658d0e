/*
 * Combines two or three LiveData sources into one MediatorLiveData that recomputes whenever any
 * source changes, using the current value of each. Nothing is emitted until every source holds a
 * non-null value. A null update is ignored rather than clearing the result. The pair and triple
 * overloads pass the Pair or Triple constructor as the mapping.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <First, Second> LiveData<First>.combineLatestSkipNull(liveData2: LiveData<Second>) =
    combineLatestSkipNull(liveData2, ::Pair)

fun <First, Second, Third> LiveData<First>.combineLatestSkipNull(liveData2: LiveData<Second>, liveData3: LiveData<Third>) =
    combineLatestSkipNull(liveData2, liveData3, ::Triple)

fun <First, Second, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    mapLambda: (First, Second) -> Result
): LiveData<Result> {
    val data = MediatorLiveData<Result>()
    // Reads the other source's live value instead of caching it. For example, if this emits 1
    // while liveData2 holds null, nothing is set; when liveData2 later emits 2, the result is
    // mapLambda(1, 2).
    data.addSource(this) { o ->
        val value = liveData2.value
        if (value != null && o != null) data.value = mapLambda(o, value)
    }
    data.addSource(liveData2) { o ->
        val value = this@combineLatestSkipNull.value
        if (value != null && o != null) data.value = mapLambda(value, o)
    }
    // Sources are observed only while the result has an active observer, as with any
    // MediatorLiveData.
    return data
}

fun <First, Second, Third, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    liveData3: LiveData<Third>,
    mapLambda: (First, Second, Third) -> Result
): LiveData<Result> {
    val data = MediatorLiveData<Result>()
    data.addSource(this) { o ->
        val value = liveData2.value
        val value2 = liveData3.value
        // Every callback passes the arguments in source order, whichever source changed.
        if (value != null && value2 != null && o != null) data.value = mapLambda(o, value, value2)
    }
    data.addSource(liveData2) { o ->
        val value = this@combineLatestSkipNull.value
        val value2 = liveData3.value
        if (o != null && value != null && value2 != null) data.value = mapLambda(value, o, value2)
    }
    data.addSource(liveData3) { o ->
        val value = this@combineLatestSkipNull.value
        val value2 = liveData2.value
        if (o != null && value2 != null && value != null) data.value = mapLambda(value, value2, o)
    }
    return data
}
