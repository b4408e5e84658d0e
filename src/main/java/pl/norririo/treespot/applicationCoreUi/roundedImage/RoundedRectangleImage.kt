/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, with one corner
 * radius read from the RoundedRectangleImage styleable attributes at construction.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import pl.norririo.treespot.applicationCoreUi.R

class RoundedRectangleImage(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val radius : Float
    private val path : Path

    init {

        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(attrs, R.styleable.RoundedRectangleImage, 0, 0)
        try {
            // With no radius attribute this is 0f, so the clip becomes a plain rectangle and the
            // image draws unrounded.
            radius = typedArray.getDimension(R.styleable.RoundedRectangleImage_radius, 0f)
        } finally {
            // Recycling in finally releases the TypedArray even if reading the dimension throws.
            typedArray.recycle()
        }
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        // The view may have been resized since the last draw, so the path is rebuilt from the
        // current width and height each time.
        path.reset()
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CCW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
