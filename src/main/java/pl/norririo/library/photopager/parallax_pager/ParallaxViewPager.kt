package pl.norririo.library.photopager.parallax_pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages slide over each other: the covering page moves with the finger, the
 * covered one at half speed.
 */
class ParallaxViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var mode = Mode.RIGHT_OVERLAY
        set(value) {
            field = value
            applyMode()
        }

    init {
        applyMode()
    }

    private fun applyMode() {
        val covered = if (mode == Mode.RIGHT_OVERLAY) -1 else 1
        // Pages are drawn left to right; the left page goes on top when it is the covering one.
        setPageTransformer(mode == Mode.LEFT_OVERLAY) { page, position ->
            page.translationX = if (position * covered > 0) -position * page.width / 2f else 0f
        }
    }
}
