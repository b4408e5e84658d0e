package pl.norririo.library.photopager.parallax_pager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A pager scroller that always takes [DURATION] to change pages, so that automatic page changes
 * glide slowly instead of snapping.
 */
class CustomScroller(context: Context?, interpolator: Interpolator) : Scroller(context, interpolator) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }

    private companion object {
        const val DURATION = 1000
    }
}
