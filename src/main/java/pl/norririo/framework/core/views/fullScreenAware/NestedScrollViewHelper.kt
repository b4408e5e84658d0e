/*
 * Gives the sliding-up panel library a scroll position for the wrapped view, but only when that
 * view is a NestedScrollView; any other view reports 0.
 */
package pl.norririo.framework.core.views.fullScreenAware

import android.view.View

import androidx.core.widget.NestedScrollView

import com.sothree.slidinguppanel.ScrollableViewHelper

class NestedScrollViewHelper(val view: View) : ScrollableViewHelper() {
    override fun getScrollableViewScrollPosition(scrollableView: View, isSlidingUp: Boolean): Int {
        if (view is NestedScrollView) {
            return if (isSlidingUp) {
                view.scrollY
            } else {
                // Sliding down measures the distance left below the viewport, e.g. child bottom
                // 1500 − (height 800 + scrollY 300) = 400.
                val nestedScrollView = view.getChildAt(0)
                nestedScrollView.bottom - (scrollableView.height + scrollableView.scrollY)
            }
        }

        return 0
    }
}
