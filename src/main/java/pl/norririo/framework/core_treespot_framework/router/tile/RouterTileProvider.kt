/*
 * Draws route segments onto map tiles. Each segment that is visible at the tile's zoom, has at
 * least two points and passes intersectsCoordinateRegion gets its styles from the RouterStylist
 * map, or the default style. Its points are projected into tile pixels, and one side-shifted
 * polyline is built per style so that the styles run side by side. The paths are stroked from the
 * last style to the first, with each style's colour value choosing one paint or two. The secondary
 * constructor wraps a RoutePoint list in a single RouteSegment with id -1.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Canvas
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/**
 * TileProvider for Maps SDK. Shows lines on map for [RoutePoint]s.
 */
open class RouterTileProvider(
    private val segments: List<MapSegment>,
    routerStylist: RouterStylist
) : AbstractThreadSafeTileProvider() {
    /**
     * Segments and points appear two zoom levels before their own zoom value: one with zoom 12 is
     * drawn from tile zoom 10 upward.
     */
    private val ZOOM_OFFSET = 2
    /**
     * At tile zoom up to this value, only the first style of each segment is drawn; a segment with
     * an empty style list is then skipped.
     */
    open val minZoomWithManySegmentStyles = 7

    private val styleMap = routerStylist.generateSegmentStyles(segments)

    private val defaultStyles = listOf(routerStylist.defaultStyle)

    constructor(routerStylist: RouterStylist, routePoints: List<RoutePoint>) : this(
        listOf(
            RouteSegment(id = -1).apply {
                setPoints(routePoints)
            }
        ), routerStylist
    )

    override fun onDraw(canvas: Canvas, projection: TileProjection, paint: CustomPaint) {
        for (segment in segments) {
            if (segment.zoom <= projection.zoom + ZOOM_OFFSET && segment.points.size >= 2 && segment.intersectsCoordinateRegion()) {
                var currentStyles = styleMap[segment.id] ?: defaultStyles

                if (projection.zoom <= minZoomWithManySegmentStyles) {
                    currentStyles = listOf(currentStyles.firstOrNull() ?: continue)
                }

                val pathPoints = preparePathPoints(currentStyles, segment.points, projection)

                // Iterating backwards draws style 0 last, so it lies on top of the others.
                val range = (currentStyles.size - 1 downTo 0)
                for (i in range) {
                    val segmentStyle = currentStyles[i]
                    val lineWidth = segmentStyle.width
                    val path = buildPath(pathPoints[i])
                    when (val color = segmentStyle.color) {
                        is ColorValue.Single -> {
                            canvas.drawPath(
                                path,
                                paint.getPaint(segmentStyle.lineType, color.color, projection.zoom, lineWidth)
                            )
                        }

                        is ColorValue.Double -> {
                            // Both strokes share one path: the solid first colour is drawn, and
                            // the wide-dashed second colour over it.
                            val firstColor = color.firstColor
                            val secondColor = color.secondColor
                            canvas.drawPath(
                                path,
                                paint.getPaint(LineType.NORMAL, firstColor, projection.zoom, lineWidth)
                            )
                            canvas.drawPath(
                                path,
                                paint.getPaint(
                                    LineType.WIDE_DASHED,
                                    secondColor,
                                    projection.zoom,
                                    lineWidth
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * With an even number of styles, style k is shifted to alternating sides: two styles at zoom
     * 10 and width 2 give a scaled width of 4, so style 0 moves +4.8 pixels and style 1 moves
     * −4.8.
     */
    private fun preparePathPoints(
        segmentStyles: List<SegmentStyle>,
        currentPoints: List<MapPoint>,
        projection: TileProjection
    ): ArrayList<List<Point>> {
        val points = ArrayList<List<Point>>(segmentStyles.size)
        val firstAndOnLeftIsOffset: MutableList<Point> = mutableListOf()

        for (point in currentPoints) {
            if (point.zoom > projection.zoom + ZOOM_OFFSET) {
                continue
            }
            val tilePoint = Point()
            projection.latLngToPoint(LatLng(point.latitude, point.longitude), tilePoint)
            firstAndOnLeftIsOffset += tilePoint
        }


        if (segmentStyles.size > 1) {
            if (segmentStyles.size % 2 == 0) {
                segmentStyles.forEachIndexed { index, currentStyle ->
                    val r = if (index % 2 == 0) 1 else -1
                    points.add(
                        index,
                        createPoints(
                            lineWidthForZoom(projection.zoom, currentStyle.width),
                            index + 1,
                            r,
                            firstAndOnLeftIsOffset,
                            segmentStyles.size
                        )
                    )
                }
            } else {
                // With an odd number of styles, style 0 keeps the unshifted line, and style i
                // alternates sides, starting at +1 for i = 1, using the width of style i − 1. For
                // three styles, style 1 is offset by +1.2 widths of style 0 and style 2 by −1.2
                // widths of style 1.
                points.add(0, firstAndOnLeftIsOffset)

                for (i in 1 until segmentStyles.size) {
                    val r = if ((i + 1) % 2 == 0) 1 else -1
                    points.add(
                        i,
                        createPoints(
                            lineWidthForZoom(
                                projection.zoom,
                                segmentStyles[i - 1].width
                            ),
                            i,
                            r,
                            firstAndOnLeftIsOffset,
                            segmentStyles.size
                        )
                    )
                }
            }
        } else {
            points.add(0, firstAndOnLeftIsOffset)
        }
        return points
    }

    private fun createPoints(
        lineWidth: Float,
        index: Int,
        direction: Int,
        points: List<Point>,
        size: Int
    ): List<Point> {
        // Every call here passes direction ±1, so i is index + 1; a direction of 0 would give a
        // zero offset anyway.
        val i = if (direction != 0) index + 1 else index
        // Because of integer division, indices 1 and 2 give 1 width and indices 3 and 4 give 2
        // widths; direction picks the side. The extra 1.2 factor leaves a gap between lines.
        val offset = lineWidth * ((i / 2.0).toInt().toDouble() * direction)
        return MathUtils.createOffsetPoints(
            points,
            offset * 1.2
        )
    }

    /**
     * Scales the width like TilePaint's stroke width, so offsets grow with the drawn lines: ×1 up
     * to zoom 8, ×(zoom − 8) from 9 to 14 (zoom 12 gives ×4), and ×8 from zoom 15.
     */
    private fun lineWidthForZoom(zoom: Int, styleWith: Float) =
        when {
            zoom <= 8 -> styleWith * 1f
            zoom < 15 -> styleWith * (zoom - 8)
            else -> styleWith * 8f
        }
}
