/*
 * Fragment base that adds an onViewMeasured hook, which runs a step later than onViewCreated.
 */
package pl.norririo.framework.core.base

import android.os.Bundle
import android.view.View

import pl.norririo.library.location_provider_library.fragment.RxFragment

abstract class AbstractViewMeasureFragment : RxFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers the hook until the view's queue reaches it, usually after layout. The
        // activity check skips it if the fragment was detached in the meantime.
        view.post {
            if (activity != null) {
                onViewMeasured(view, savedInstanceState)
            }
        }
    }

    open fun onViewMeasured(view: View, savedInstanceState: Bundle?) {}
}
