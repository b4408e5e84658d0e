/*
 * Contract for hosts exposing current window insets as observable LiveData for fragments.
 */
package pl.norririo.framework.core.insets

import androidx.lifecycle.LiveData

interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}
