/*
 * Configures one Paint object for stroking route lines. getPaint scales the base width by zoom,
 * sets the colour, and picks the join, cap and dash pattern from the LineType. Every type except
 * NORMAL also sets a black shadow whose alpha rises with zoom. The same Paint is changed and
 * returned on each call, so its result must be used before the next call.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import pl.norririo.framework.core.extensions.setAlphaOnColor
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

class TilePaint : CustomPaint {
    private val paint = Paint()

    init {
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    override fun getPaint(type: LineType, color: Int, zoom: Int, lineWidth: Float): Paint {
        // Example: width 3 at zoom 11 becomes 9 pixels; the dash lengths below derive from this
        // scaled width.
        val lineWidth = lineWidthForZoom(zoom, lineWidth)
        paint.strokeWidth = lineWidth
        paint.color = color
        when (type) {
            LineType.NORMAL -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE
                paint.pathEffect = PathEffect()
            }

            LineType.DASHED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                // Dashes are 2 widths long with gaps of 2.4 widths; at width 9 that gives 18
                // pixels on and 21.6 pixels off.
                paint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        lineWidth * 2f,
                        lineWidth * 2f * 1.2f
                    ), 0f
                )
                val shadowAlphaForZoom = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK setAlphaOnColor shadowAlphaForZoom)
            }

            LineType.WIDE_DASHED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                // Dashes are 2 widths long with gaps of 4 widths.
                paint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        lineWidth * 2f,
                        lineWidth * 2f * 1f * 2f
                    ), 0f
                )
                val shadowAlphaForZoom = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK setAlphaOnColor shadowAlphaForZoom)
            }

            LineType.DOTTED -> {
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND

                // Each dash is about 0.03 widths long and each gap about 2.1 widths; round caps
                // turn every short dash into a dot about one width across.
                paint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        lineWidth / 33.333332f,
                        lineWidth / 33.333332f * 70f
                    ), 0f
                )
                val shadowAlphaForZoom = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK setAlphaOnColor shadowAlphaForZoom)
            }

            LineType.SQUARED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                // This is the dotted pattern with square caps, so each dash renders as a small
                // square.
                paint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        lineWidth / 33.333332f,
                        lineWidth / 33.333332f * 70f
                    ), 0f
                )
                val shadowAlphaForZoom = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK setAlphaOnColor shadowAlphaForZoom)
            }
        }
        return paint
    }

    private fun lineWidthForZoom(zoom: Int, styleWith: Float) =
        when {
            zoom <= 8 -> styleWith * 1f
            zoom < 15 -> styleWith * (zoom - 8)
            else -> styleWith * 8f
        }

    /**
     * Alpha is 0 up to zoom 8, rises 25 per level to 150 at zoom 14, and is 200 from zoom 15 on.
     */
    private fun shadowAlphaForZoom(zoom: Int) =
        when {
            zoom <= 8 -> 0
            zoom >= 15 -> 200
            else -> 25 * (zoom - 8)
        }
}
