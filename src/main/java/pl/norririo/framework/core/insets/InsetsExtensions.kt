/*
 * Reads insets from the host activity; the cast throws unless the activity implements
 * InsetsProvider.
 */
package pl.norririo.framework.core.insets

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

fun Fragment.getActivityInsets(): LiveData<Insets> =
    (requireActivity() as InsetsProvider).insetsLiveData
