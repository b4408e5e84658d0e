package pl.norririo.framework.core_treespot_framework.router.tile

import com.google.android.gms.maps.model.LatLng
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Projects coordinates into pixels inside tile (x, y) at the given zoom, using Web Mercator.
 */
class TileProjection(tileSize: Int, private val x: Int, private val y: Int, val zoom: Int) {
    /**
     * The tile size (width and height).
     */
    private val TILE_SIZE: Int =  tileSize

    /**
     * Center of the world tile; world coordinates are measured from the top-left corner.
     */
    private val pixelOrigin: Point = Point((TILE_SIZE / 2).toDouble(), (TILE_SIZE / 2).toDouble())

    /**
     * This is a constant for how many pixels we have per degree of longitude, which is
     * [.TILE_SIZE] divided by 360 degrees.
     */
    private val pixelsPerLonDegree: Double = TILE_SIZE.toDouble() / 360

    /**
     * This is a constant for how many pixels we have per radian of longitude, which is
     * [.TILE_SIZE] divided by 2 Pi radians.
     */
    private val pixelsPerLonRadian: Double = TILE_SIZE.toDouble() / (2 * Math.PI)


    fun latLngToPoint(latLng: LatLng, result: Point) {
        latLngToWorldCoordinates(latLng, result)
        worldToPixelCoordinates(result, result)
        // Subtracting the tile's origin makes the point relative to the tile. Points outside the
        // tile get coordinates below 0 or at least TILE_SIZE.
        result.x = result.x - x * TILE_SIZE
        result.y = result.y - y * TILE_SIZE
    }

    /**
     * Converts a world coordinate into a pixel coordinate at the projection's zoom level by
     * scaling it with 2^zoom.
     */
    private fun worldToPixelCoordinates(worldCoord: Point, result: Point) {
        // 1 shl zoom overflows Int at zoom 31 and above.
        val scale = 1 shl zoom
        result.x = worldCoord.x * scale
        result.y = worldCoord.y * scale
    }

    /**
     * Converts a latitude / longitude coordinate into a world coordinate (Mercator projection).
     */
    private fun latLngToWorldCoordinates(latLng: LatLng, result: Point) {
        result.x = pixelOrigin.x + latLng.longitude * pixelsPerLonDegree

        // Clamping sin(latitude) keeps the logarithm finite at the poles.
        val siny = bound(sin(Math.toRadians(latLng.latitude)), -0.9999, 0.9999)
        result.y = pixelOrigin.y + 0.5 * ln((1 + siny) / (1 - siny)) * -pixelsPerLonRadian
    }

    private fun bound(value: Double, min: Double, max: Double): Double {
        return min(max(value, min), max)
    }
}
