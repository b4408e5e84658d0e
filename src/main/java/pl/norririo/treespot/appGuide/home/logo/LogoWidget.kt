/*
 * Shrinks a logo and raises a shadow view's elevation as a ScrollView scrolls. startListening
 * registers this widget as a lifecycle observer and attaches the scroll listener, and ON_DESTROY
 * removes that listener. Each scroll event turns scrollY into a fraction of 350, capped at 1, and
 * derives the logo height and the shadow elevation from that fraction.
 */
package pl.norririo.treespot.appGuide.home.logo

import android.app.Application
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.appGuideUi.logo.LogoView

class LogoWidget(
    private val logoView: LogoView,
    private val shadowView: View,
    private val scrollView: ScrollView
) : LifecycleObserver {

    private val context: Application = TreespotApplication.application

    private val listener = LogoScrollListener(scrollView)

    fun startListening(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun stopListening() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(listener)
    }

    private inner class LogoScrollListener(val scrollView: ScrollView) :
        ViewTreeObserver.OnScrollChangedListener {
        // Shrinks the logo and raises the shadow as the content scrolls up
        override fun onScrollChanged() {
            val scrollMax = 350
            val scrollPerc = calcPerc(scrollView.scrollY, scrollMax)
            // At scrollY 175 the fraction is 0.5, so the logo gets 70 plus 25 dip and the shadow
            // gets 3 dip. At 350 or beyond, the logo stays at 70 dip and the shadow at 6.
            val logoAddHeight = (context.dip(50) * (1 - scrollPerc)).toInt()
            val maxShadow = 6
            val shadowHeight = context.dip(maxShadow) * scrollPerc
            shadowView.elevation = shadowHeight
            logoView.scrollPercent(scrollPerc)
            logoView.layoutParams.height = context.dip(70) + logoAddHeight
            logoView.requestLayout()
        }

        private fun calcPerc(scrollY: Int, max: Int): Float {
            val perc = scrollY.toFloat() / max
            return if (perc > 1) 1f else perc
        }
    }

    /**
     * Applies the sizing for the current scroll position without waiting for a scroll event.
     */
    fun updateScrollState() {
        listener.onScrollChanged()
    }
}
