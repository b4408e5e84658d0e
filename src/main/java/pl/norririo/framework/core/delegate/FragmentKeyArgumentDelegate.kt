/*
 * Read-only Fragment property that looks up one key in the arguments Bundle on every read and
 * casts the result to T.
 */
package pl.norririo.framework.core.delegate

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentKeyArgumentDelegate<T>(
    private val key: String
) : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        // No arguments or a missing key yields null, and because the cast is unchecked, a wrong
        // type only fails where the value is used.
        return thisRef.arguments?.get(key) as T
    }
}
