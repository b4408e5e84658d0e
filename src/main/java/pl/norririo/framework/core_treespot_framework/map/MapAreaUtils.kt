/*
 * Estimates a map-area size by turning the south-west and north-east corners into Web Mercator
 * tile indices at the deepest zoom. It then counts the covered tile rectangle, adds ever smaller
 * counts down to the shallowest zoom and scales the sum by a fixed factor.
 */
package pl.norririo.framework.core_treespot_framework.map

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

object MapAreaUtils {

    fun calculateSizeOfMap(maxZoom: Int, minZoom: Int, sw: LatLng, ne: LatLng): Int {
        val minXTile = getTileXFromLongitude(sw.longitude, maxZoom)
        val maxXTile = getTileXFromLongitude(ne.longitude, maxZoom)
        val xStart = min(minXTile, maxXTile)
        val xEnd = max(minXTile, maxXTile)

        val minYTile = getTileYFromLatitude(ne.latitude, maxZoom)
        val maxYTile = getTileYFromLatitude(sw.latitude, maxZoom)
        val yStart = min(minYTile, maxYTile)
        val yEnd = max(minYTile, maxYTile)

        // Both ends are inclusive, so a box inside one tile counts as 1. Using a Double lets the
        // quarter-per-level division keep fractions.
        var tileCount = (abs(xStart - xEnd) + 1) * (abs(yStart - yEnd) + 1).toDouble()
        var totalTiles = 0

        // each lower zoom level holds a quarter of the tiles of the level above
        for (zoom in maxZoom downTo minZoom) {
            // Rounding up keeps at least one tile per level: starting from 10 gives 10, then 3
            // (from 2.5), then 1 (from 0.625), so 14 over three levels. If minZoom is above
            // maxZoom the loop never runs and 0 is returned.
            totalTiles += ceil(tileCount).toInt()
            tileCount /= 4
        }

        return totalTiles * 15
    }

    private fun getTileXFromLongitude(longitude: Double, zoom: Int): Int
            = floor((longitude + 180) / 360 * 2.0.pow(zoom.toDouble())).toInt()

    // tile row index in the Web Mercator tiling scheme
    private fun getTileYFromLatitude(latitude: Double, zoom: Int): Int {
        val latitudeRadians = latitude * PI / 180
        val value = ln(tan(latitudeRadians) + 1 / cos(latitudeRadians))
        return floor((1 - value / PI) / 2 * 2.0.pow(zoom.toDouble())).toInt()
    }

}
