/*
 * Emits a source's value only after no new value has arrived for the given delay, which is
 * Millisecond(100) by default. Each pending emission is a coroutine on the Default dispatcher in
 * the supplied scope.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.units_library.time.Millisecond

fun <T> LiveData<T>.debounce(coroutineScope: CoroutineScope, milis: Millisecond = Millisecond(100)): LiveData<T> {
    val data = MediatorLiveData<T>()
    var debounceJob: Job? = null
    var lastValue: T? = null
    data.addSource(this) { element ->
        // Each new value cancels the pending emission and restarts the delay
        debounceJob?.cancel()
        // Kept outside the job so the delayed post sends the most recent element.
        lastValue = element
        debounceJob = coroutineScope.launch(DispatcherProvider.Default) {
            delay(milis.value)
            // postValue is needed because this runs off the main thread. If the scope is
            // cancelled, the pending value is dropped.
            data.postValue(lastValue)
        }
    }
    return data
}
