/*
 * LiveData publishing a view's latest window insets each time the system dispatches them to it.
 */
package pl.norririo.framework.core.insets

import android.view.View
import androidx.lifecycle.MutableLiveData

class ViewInsetsProvider(val view: View) : MutableLiveData<Insets>() {

    init {
        view.setOnApplyWindowInsetsListener { _, insets ->
            value = Insets(insets)
            // Hands the insets back unmodified.
            insets
        }
    }
}
