package library.admistad.pl.map_library.HeightProfile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A line chart of (x, y) points in x order, filled below the line. A touch at some x selects the
 * two neighbouring points and their weights (which add up to 1) and marks it with a vertical line.
 */
abstract class ChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var points: List<PointF> = emptyList()
    private var selectedX: Float? = null
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.DKGRAY
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(64, 0, 0, 0) }

    abstract fun onPointSelected(indexA: Int, indexB: Int, weightA: Float, weightB: Float, distanceClicked: Float)

    fun setChartData(chartData: Array<PointF?>) {
        points = chartData.filterNotNull()
        selectedX = null
        invalidate()
    }

    private val minX get() = points.first().x
    private val spanX get() = (points.last().x - minX).takeIf { it > 0 } ?: 1f
    private val minY get() = points.minOf { it.y }
    private val spanY get() = (points.maxOf { it.y } - minY).takeIf { it > 0 } ?: 1f

    private fun screenX(x: Float) = paddingLeft + (x - minX) / spanX * (width - paddingLeft - paddingRight)

    private fun screenY(y: Float) = height - paddingBottom - (y - minY) / spanY * (height - paddingTop - paddingBottom)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size < 2) return
        val line = Path()
        points.forEachIndexed { i, p -> if (i == 0) line.moveTo(screenX(p.x), screenY(p.y)) else line.lineTo(screenX(p.x), screenY(p.y)) }
        val fill = Path(line).apply {
            lineTo(screenX(points.last().x), (height - paddingBottom).toFloat())
            lineTo(screenX(minX), (height - paddingBottom).toFloat())
            close()
        }
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(line, linePaint)
        selectedX?.let { canvas.drawLine(screenX(it), paddingTop.toFloat(), screenX(it), (height - paddingBottom).toFloat(), linePaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (points.size < 2) return false
        val fraction = ((event.x - paddingLeft) / (width - paddingLeft - paddingRight)).coerceIn(0f, 1f)
        val distance = minX + fraction * spanX
        val indexB = points.indexOfFirst { it.x >= distance }.coerceAtLeast(1)
        val indexA = indexB - 1
        val segment = points[indexB].x - points[indexA].x
        val weightB = if (segment > 0) (distance - points[indexA].x) / segment else 0f
        selectedX = distance
        invalidate()
        onPointSelected(indexA, indexB, 1 - weightB, weightB, distance)
        return true
    }
}
