/*
 * Extensions for LiveData holding BoxedValue wrappers. setState and postState emit a new box,
 * which notifies observers. changeWithoutNotifing and stateSilentScanMap change the existing box
 * in place without assigning a value, so LiveData does not notify observers. currentValue unwraps
 * the held box. stateScanMap folds each emission of a source into the mediator's state.
 */
package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

fun <Type> LiveData<BoxedValue<Type>>.observeStateSkipNull(
    lifecycleOwner: LifecycleOwner,
    onValue: (Type) -> Unit
) {
    map { it.get() }.observeSkipNull(lifecycleOwner, onValue)
}

val <T> LiveData<BoxedValue<T>>.currentValue: T?
    get() {
        return value.let {
            // Returns null when no box has been set yet, before get() is reached.
            it ?: return null
            it.get()
        }
    }

fun <T> MutableLiveData<BoxedValue<T>>.setState(newValue: T) {
    this.value = BoxedValue(newValue)
}

fun <T> MutableLiveData<BoxedValue<T>>.postState(newValue: T) {
    this.postValue(BoxedValue(newValue))
}


fun <T> MutableLiveData<BoxedValue<T>>.changeWithoutNotifing(newValue: T) {
    this.value.let {
        // Does nothing when no box exists yet, so a silent change can never create the first
        // state.
        it ?: return
        it.change(newValue)
    }
}

//acumulate <Result,MappedSource> scan on LiveData state
inline fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    crossinline function: (scanResult: Result, mappedSource: MappedSource) -> Result
) {
    this.addSource(source) {
        // Falls back to initialValue until a result is stored; with a sum function and
        // initialValue 0, source values 2 then 3 give states 2 then 5.
        val scanResult = this.currentValue ?: initialValue
        this.value = BoxedValue(function.invoke(scanResult, it))
    }
}

inline fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateSilentScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    crossinline function: (scanResult: Result, mappedSource: MappedSource) -> Result
) {
    this.addSource(source) {
        val processedResult = function.invoke(this.currentValue ?: initialValue, it)
        this.value.let {
            // Without an existing box the computed result is dropped, so each later emission again
            // starts from initialValue.
            it ?: return@let
            it.change(processedResult)
        }
    }
}
