/*
 * Shows an image fitted inside the view that pinching zooms and dragging pans. Touch handlers only
 * change zoom and offset. update turns these into the image matrix and clamps the offset so no
 * edge comes inside the view, and canScrollHorizontally reports the room left so the pager knows
 * when to turn.
 */
package pl.norririo.library.photo_gallery_library

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

/**
 * An image fitted into the view that can be pinched to zoom (1 to [MAX_ZOOM] times) and dragged
 * while zoomed, never past its edges.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * The offsets are the image centre's shift from the view centre, in screen pixels.
     */
    private var zoom = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newZoom = (zoom * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            // Offsets scale with the zoom so the point at the view centre stays there: going from
            // zoom 2 to 3 turns offset 100 into 150.
            offsetX *= newZoom / zoom
            offsetY *= newZoom / zoom
            zoom = newZoom
            update()
            return true
        }
    })

    fun setZoom(scale: Float) {
        zoom = scale.coerceIn(1f, MAX_ZOOM)
        offsetX = 0f
        offsetY = 0f
        update()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // On ACTION_POINTER_UP with pointer 0 lifting, index 1 is read; in every other case index
        // 0.
        val index = event.actionIndex.takeIf { event.actionMasked == MotionEvent.ACTION_POINTER_UP }?.let { if (it == 0) 1 else 0 } ?: 0
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                offsetX += event.getX(0) - lastX
                offsetY += event.getY(0) - lastY
                update()
            }
        }
        // Drags continue from the finger that stays down.
        lastX = event.getX(index)
        lastY = event.getY(index)
        return true
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        val slack = slack(imageWidth(), width)
        // At zoom 1 the fitted image is no wider than the view, so slack is 0, both directions
        // answer false, and a swipe turns the page.
        return if (direction < 0) offsetX < slack else offsetX > -slack
    }

    private fun update() {
        val drawable = drawable ?: return
        // Without a drawable or a laid-out size there is nothing to fit; onSizeChanged runs this
        // again once the size is known.
        if (width == 0 || height == 0 || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val scale = fitScale() * zoom
        val w = drawable.intrinsicWidth * scale
        val h = drawable.intrinsicHeight * scale
        // Example: a 2160-px wide image in a 1080-px view gives slack 540, so offsetX stays within
        // -540..540.
        offsetX = offsetX.coerceIn(-slack(w, width), slack(w, width))
        offsetY = offsetY.coerceIn(-slack(h, height), slack(h, height))
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - w) / 2 + offsetX, (height - h) / 2 + offsetY)
        }
    }

    /**
     * The smaller ratio fits the whole image: 4000×3000 in 1080×1920 gives 0.27, so 1080×810.
     */
    private fun fitScale(): Float =
        min(width / drawable.intrinsicWidth.toFloat(), height / drawable.intrinsicHeight.toFloat())

    private fun imageWidth(): Float =
        if (drawable == null || drawable.intrinsicWidth <= 0) 0f else drawable.intrinsicWidth * fitScale() * zoom

    /** How far the image may move off centre on one axis: half of what sticks out of the view. */
    private fun slack(content: Float, view: Int) = max(0f, (content - view) / 2)

    private companion object {
        const val MAX_ZOOM = 4f
    }
}
