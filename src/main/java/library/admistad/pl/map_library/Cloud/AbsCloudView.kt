package library.admistad.pl.map_library.Cloud

import android.view.View
import android.widget.FrameLayout

/**
 * A cloud of items shown over the map at a screen point; tapping an item tells the listener.
 */
abstract class AbsCloudView<T>(protected val container: FrameLayout) {

    interface OnItemSelectedListener<T> {
        fun onItemSelected(cloud: Cloud<T>, item: T)
    }

    protected var cloudItems: List<T> = emptyList()
    protected var itemSelectedListener: OnItemSelectedListener<T>? = null

    /**
     * Takes effect for the next showView. Clouds already shown keep their rows.
     */
    fun setItems(items: List<T>) {
        cloudItems = items
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        itemSelectedListener = listener
    }

    /**
     * Adds a cloud of the current items to the container, pointing at x, y.
     */
    abstract fun showView(x: Int, y: Int): Cloud<T>

    /**
     * One shown cloud: above its point with the lower pointer, or below it with the upper pointer
     * when there is no room above.
     */
    class Cloud<T>(private val cloudBox: CloudBox) {
        private var removed = false

        fun isRemoved() = removed

        // Removed at once, with no fade-out.
        fun remove() {
            cloudBox.container.removeView(cloudBox.cloudBoxView)
            removed = true
        }

        fun updatePosition(x: Int, y: Int) {
            val view = cloudBox.cloudBoxView
            // Starts with the pointer below the box, so the box is measured with that pointer
            // shown.
            cloudBox.boxIndicatorTop.visibility = View.GONE
            cloudBox.boxIndicatorBottom.visibility = View.VISIBLE
            // Measured with no limits, so the cloud takes its natural size.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Example: y 120 and a height of 150 leave -30, so the cloud goes below the point with
            // the top pointer.
            val above = y - view.measuredHeight >= 0
            if (!above) {
                cloudBox.boxIndicatorTop.visibility = View.VISIBLE
                cloudBox.boxIndicatorBottom.visibility = View.GONE
            }
            // Centred on x: x 300 with a width of 200 puts the left edge at 200.
            view.translationX = (x - view.measuredWidth / 2).toFloat()
            view.translationY = (if (above) y - view.measuredHeight else y).toFloat()
        }
    }
}
