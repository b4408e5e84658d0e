/*
 * Property delegate that builds a fragment-held value on first read. It drops the value when the
 * view lifecycle reaches ON_DESTROY, so a read after the view is recreated builds a fresh one.
 */
package pl.norririo.framework.core.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T> lazyFragment(producer: () -> T): LazyFragmentDelegate<T> = LazyFragmentDelegate(producer)

class LazyFragmentDelegate<T>(val producer: () -> T) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (cachedValue == null) {
            // viewLifecycleOwner throws when the fragment has no view, so reads are only valid
            // between onCreateView and the view's destruction.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    cachedValue = null
                }
            })
            // The observer is registered before producing, so a value produced here is cleared
            // along with that view.
            cachedValue = producer()
        }
        return cachedValue!!
    }
}
