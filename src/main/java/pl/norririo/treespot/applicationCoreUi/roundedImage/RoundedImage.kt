/*
 * Clips an ImageView's drawing to the largest circle centred in the view, so any image shows as a
 * disc whatever the view's aspect ratio.
 */
package pl.norririo.treespot.applicationCoreUi.roundedImage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min

class RoundedImage(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        val cx = widthF / 2
        val cy = heightF / 2
        // Using the smaller half-size keeps the circle inside the view: a 200x100 view gives
        // centre (100, 50) and radius 50.
        val radius = min(cx, cy)
        path.reset()
        path.addCircle(cx, cy, radius, Path.Direction.CCW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
