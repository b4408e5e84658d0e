/*
 * Assigns the value inside DispatcherProvider.Main, where this@changeValue separates the
 * receiver's value property from the parameter of the same name.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

suspend fun <T> MutableLiveData<T>.changeValue(value: T) = withContext(DispatcherProvider.Main) { this@changeValue.value = value }
