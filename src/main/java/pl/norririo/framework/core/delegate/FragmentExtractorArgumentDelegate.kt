/*
 * Read-only Fragment property whose value an extractor function computes from the arguments Bundle
 * anew on each read.
 */
package pl.norririo.framework.core.delegate

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentExtractorArgumentDelegate<T>(
    private val extractor: (Bundle) -> T
) : ReadOnlyProperty<Fragment, T> {

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        // Throws if the fragment has no arguments or the extractor returns null.
        return extractor(thisRef.arguments!!)!!
    }
}
