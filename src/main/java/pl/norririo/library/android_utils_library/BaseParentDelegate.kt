package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Hands a fragment the T that one of its parents (activity or parent fragment) implements.
 */
abstract class BaseParentDelegate<T> : ReadOnlyProperty<Fragment, T> {

    /**
     * Null when no parent provides a T; reading the property then throws IllegalStateException
     * naming the property.
     */
    abstract fun extractValue(fragment: Fragment): T?

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        extractValue(thisRef) ?: throw IllegalStateException("${property.name}: no parent of $thisRef provides it")
}
