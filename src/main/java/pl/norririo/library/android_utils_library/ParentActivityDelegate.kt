/*
 * Overrides extractValue to give the fragment's hosting activity cast to T, or null when it has
 * none.
 */
package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment

class ParentActivityDelegate<T> : BaseParentDelegate<T>() {

    override fun extractValue(fragment: Fragment): T? = fragment.activity as? T
}
