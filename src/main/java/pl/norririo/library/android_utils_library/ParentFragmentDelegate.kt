/*
 * Overrides extractValue to give the fragment's parent fragment cast to T, or null when it has
 * none.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment

class ParentFragmentDelegate<T> : BaseParentDelegate<T>() {

    override fun extractValue(fragment: Fragment): T? = fragment.parentFragment as? T
}
