/*
 * A two-thumb percentage range picker. The first DraggableImageView moves rightward from the left
 * edge and the second leftward from the right edge, each reporting a percent from 0 to 100. Each
 * report replaces that thumb's value in the immutable PercentRange, bans the same percent on the
 * other thumb, notifies rangePercentListener and resizes the bar between the thumbs. Boundaries
 * depend on measured widths, so they are set on every layout pass, and a range requested before
 * the first layout is replayed there.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R
import kotlin.math.max
import kotlin.math.min

class ProgressRangePicker(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Values are kept per thumb rather than per side, so crossed thumbs still give an ordered
     * pair: 70 and 20 yield a leftValue of 20 and a rightValue of 70.
     */
    data class PercentRange(
            private val firstViewPercent: Int,
            private val secondViewPercent: Int,
    ) {
        val leftValue: Int
            get() = min(firstViewPercent, secondViewPercent)

        val rightValue: Int
            get() = max(firstViewPercent, secondViewPercent)

        internal fun onNewPercentFromFirstView(value: Int) = PercentRange(value, secondViewPercent)
        internal fun onNewPercentFromSecondView(value: Int) = PercentRange(firstViewPercent, value)

        val isDefault: Boolean
            get() = firstViewPercent == 0 && secondViewPercent == 100

        override fun toString(): String {
            return "Left value $leftValue Right value $rightValue"
        }
    }

    var rangePercentListener: ((PercentRange) -> Unit)? = null

    private var pendingRange: Pair<Int, Int>? = null

    var currentPercentRange: PercentRange = PercentRange(0, 100)
        /**
         * Every assignment fires the listener and redraws the bar, even when the value is
         * unchanged.
         */
        private set(value) {
            field = value
            rangePercentListener?.invoke(value)
            updateView(value)
        }

    init {
        context.layoutInflater.inflate(R.layout.view_progress_range_picker, this, true)
        setClipChildren(false)
        setClipToPadding(false)
    }

    private fun updateView(value: PercentRange) {
        findViewById<View>(R.id.view2)
                .run {
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    // With width 500 and range 20..70, the left margin is 100 and the right margin
                    // is 150.
                    layoutParams.leftMargin = (value.leftValue * this@ProgressRangePicker.width / 100f).toInt()
                    layoutParams.rightMargin = ((100f - value.rightValue) * this@ProgressRangePicker.width / 100f).toInt()
                    this.layoutParams = layoutParams
                }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val first = findViewById<DraggableImageView>(R.id.distance_picker_first_touch)
        // A thumb's travel stops one thumb width short of the far edge, and the second thumb's
        // span is mirrored into negative offsets.
        first.setBoundaries(0f, this.width.toFloat() - first.width, 100)
        first.dragPercentListener = { percent ->
            currentPercentRange = currentPercentRange.onNewPercentFromFirstView(percent)
            findViewById<DraggableImageView>(R.id.distance_picker_second_touch).bannedValue(percent)
        }

        val second = findViewById<DraggableImageView>(R.id.distance_picker_second_touch)
        second.setBoundaries(-this.width.toFloat() + second.width, 0f, 100)
        second.dragPercentListener = { percent ->
            currentPercentRange = currentPercentRange.onNewPercentFromSecondView(percent)
            findViewById<DraggableImageView>(R.id.distance_picker_first_touch).bannedValue(percent)
        }

        // Before the first layout the thumbs had no boundaries and the width was 0, so positions
        // and the bar are redone here. The listeners stay quiet because the same percents were
        // already recorded, so the bar is redrawn explicitly from the range that setRange stored.
        pendingRange?.let { (from, to) ->
            pendingRange = null
            first.moveToPercent(from)
            second.moveToPercent(to)
            updateView(currentPercentRange)
        }
    }

    fun setRange(fromPercent: Int, toPercent: Int) {
        if (!isLaidOut) pendingRange = fromPercent to toPercent
        findViewById<DraggableImageView>(R.id.distance_picker_first_touch)
                .moveToPercent(fromPercent)
        findViewById<DraggableImageView>(R.id.distance_picker_second_touch)
                .moveToPercent(toPercent)
        // This is assigned after the thumbs move, so the final range is exactly the requested
        // pair, whatever their listeners stored.
        currentPercentRange = PercentRange(fromPercent, toPercent)
    }
}
