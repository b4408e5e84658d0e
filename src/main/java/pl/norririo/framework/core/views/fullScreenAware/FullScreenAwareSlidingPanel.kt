package pl.norririo.framework.core.views.fullScreenAware

import android.content.Context
import android.util.AttributeSet

import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * The sliding panel of a screen, opened and closed from code with [expand] and [collapse].
 */
class FullScreenAwareSlidingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SlidingUpPanelLayout(context, attrs, defStyle) {

    fun expand() {
        panelState = PanelState.EXPANDED
    }

    fun collapse() {
        panelState = PanelState.COLLAPSED
    }
}
