/*
 * Sets a MutableLiveData value from a coroutine by switching to DispatcherProvider.Main and
 * suspending until the value is assigned.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

suspend fun <T> MutableLiveData<T>.suspendSet(newValue: T) = withContext(DispatcherProvider.Main) { value = newValue }
