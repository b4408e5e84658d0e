package pl.norririo.treespot.extensions_rx

import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty

/**
 * Property delegate holding one Disposable; assigning a new one disposes the old one and replaces
 * it.
 */
class SetterDisposable {
    private var disposable: Disposable? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Disposable? = disposable
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Disposable?) {
        disposable?.dispose()
        disposable = value
    }
}
