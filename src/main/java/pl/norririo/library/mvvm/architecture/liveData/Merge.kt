/*
 * Combines two LiveData into one that repeats whichever source changed last; setValue means both
 * sources must emit on the main thread.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.merge(liveData2: LiveData<T>): LiveData<T> {
    val data = MediatorLiveData<T>()

    data.addSource(this) { value -> data.value = value }
    data.addSource(liveData2) { value -> data.value = value  }

    return data
}
