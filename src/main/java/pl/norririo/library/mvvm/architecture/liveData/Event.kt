/*
 * Helpers for one-shot events carried in LiveData as LifecycledObject wrappers. Senders wrap
 * non-null payloads in ClearLifecycledObject. Observers run their callback only when getObject
 * returns non-null.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.ClearLifecycledObject
import pl.norririo.library.lifecycledObject.LifecycledObject

fun <T> LiveData<LifecycledObject<T>>.observeEvent(lifecycleOwner: LifecycleOwner, lambd: (T) -> Unit) {
    this.observe(lifecycleOwner) {
        it.getObject()?.let { lambd(it) }
    }
}

fun <T: Any> MutableLiveData<LifecycledObject<T>>.postEvent(event: T?) {
    // A null event is dropped, so the previous wrapper stays the current value.
    if(event == null) return
    postValue(ClearLifecycledObject(event))
}

fun <T: Any> MutableLiveData<LifecycledObject<T>>.setEvent(event: T?) {
    if(event == null) return
    value = ClearLifecycledObject(event)
}

fun <T: Any, R> MediatorLiveData<LifecycledObject<T>>.mapToEvent(source: LiveData<R>, pairMapper: (R) -> (T?)) {
    addSource(source) {
        // A null mapping result emits nothing. setEvent sets the value directly, which is fine
        // here because addSource callbacks run on the main thread.
        pairMapper(it)?.let(this::setEvent)
    }
}
