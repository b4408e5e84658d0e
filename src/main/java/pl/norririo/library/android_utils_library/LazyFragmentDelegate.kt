/*
 * Caches a producer's result for the life of a fragment's view. The first read calls producer and
 * stores its value, and later reads return that stored value. An observer on the view lifecycle
 * clears the cache at ON_DESTROY, so the next view gets a fresh value.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LazyFragmentDelegate<T>(
        val producer: () -> T
) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return cachedValue ?: run {
            // viewLifecycleOwner is only available while the fragment has a view.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(
                    object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            cachedValue = null
                        }
                    }
            )
            cachedValue = producer()
            cachedValue!!
        }
    }
}
