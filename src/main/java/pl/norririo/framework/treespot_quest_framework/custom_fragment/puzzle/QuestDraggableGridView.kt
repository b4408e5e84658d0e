/*
 * Runs the tile-swapping puzzle grid. A touch picks a child, which then follows the finger through
 * its translation. On release, the child swaps places in order with the child under the finger,
 * layout is requested, and the listener gets the new order. order is the one state that measuring,
 * layout and hit testing share.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out in rows of three, each a third of the width, and lets the user drag a
 * child onto another to swap the two. While disabled it takes no touches.
 */
class QuestDraggableGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Gets a copy of order after each swap. A drop on empty space or back onto the same tile calls
     * nothing.
     */
    var onRearrangeListener: OnRearrangeListener? = null

    // Children in their grid order, which drops change; the ViewGroup's own order stays as added.
    private val order = mutableListOf<View>()
    /**
     * The child picked at ACTION_DOWN, or null when no drag is going on.
     */
    private var dragged: View? = null
    /**
     * Where the drag began, so move offsets are relative to the first touch.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        order.add(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        order.remove(child)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The cell width is width / 3 in integer division. For 1000 px each cell is 333 px, and 1
        // px stays unused at the right.
        val cellSpec = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY)
        val freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        var height = 0
        // chunked yields no empty rows, so maxOf always has a child to read.
        order.chunked(COLUMNS).forEach { row ->
            row.forEach { it.measure(cellSpec, freeSpec) }
            // A row is as tall as its tallest child. resolveSize then fits the summed height to
            // the parent's spec.
            height += row.maxOf { it.measuredHeight }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        order.chunked(COLUMNS).forEach { row ->
            row.forEachIndexed { column, child ->
                val left = column * child.measuredWidth
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            }
            top += row.maxOf { it.measuredHeight }
        }
    }

    /**
     * Takes every touch away from the children while enabled, so the tiles get no clicks of their
     * own.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = isEnabled

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A down outside every tile returns false, so this view gets no further events
                // from that gesture.
                dragged = childAt(event.x, event.y) ?: return false
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> dragged?.run {
                translationX = event.x - downX
                translationY = event.y - downY
            }
            MotionEvent.ACTION_UP -> dragged?.let { view ->
                val target = childAt(event.x, event.y)
                drop(view)
                // Swaps the two positions in order only; the ViewGroup's own child order is left
                // as it was.
                if (target != null && target != view) {
                    val from = order.indexOf(view)
                    val to = order.indexOf(target)
                    order[from] = target
                    order[to] = view
                    requestLayout()
                    onRearrangeListener?.onRearrange(order.toList())
                }
            }
            // Cancel returns the tile to its place without a swap.
            MotionEvent.ACTION_CANCEL -> dragged?.let { drop(it) }
        }
        return true
    }

    private fun drop(view: View) {
        view.translationX = 0f
        view.translationY = 0f
        dragged = null
    }

    // The child whose laid-out bounds hold the point, other than the one being dragged
    private fun childAt(x: Float, y: Float) = order.firstOrNull {
        // Tests the laid-out bounds, which translation does not change, so a hit is found where
        // tiles sit in the grid, not where they are drawn.
        it != dragged && x >= it.left && x < it.right && y >= it.top && y < it.bottom
    }

    private companion object {
        const val COLUMNS = 3
    }
}
