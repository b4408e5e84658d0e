package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import kotlin.math.pow
import kotlin.math.sqrt

abstract class OnPolylineClickListener {
    /**
     * Passed to PolyUtil.isLocationOnPath as the tolerance for a hit on a line.
     */
    var tolerance: Double = 500.0
    internal abstract fun checkClick(latLng: LatLng)

    internal fun computePolylineClickedPoint(clickedPolylines: List<Polyline>, latLng: LatLng): LatLng {

        // Get the points of the first clicked polyline
        val polylinePoints = clickedPolylines[0].points
        var tempClosestPoint = LatLng(0.0, 0.0)
        var previousClosestPoint = LatLng(0.0, 0.0)
        // Distances are plain degree differences, so any point is far below 999 and the first
        // point always sets a minimum.
        var minDistance = 999.0
        // Iterate through the points, keeping the closest one to the click
        var closestIndex = 0
        for ((index, point) in polylinePoints.withIndex()) {
            val tempDistance = getTwoPointsDistance(latLng, point)
            if (tempDistance < minDistance) {
                closestIndex = index
                tempClosestPoint = point
                minDistance = tempDistance
            }
        }
        // Pair the closest point with whichever of its neighbours on the line is nearer to the click
        val before = polylinePoints.getOrNull(closestIndex - 1)
        val after = polylinePoints.getOrNull(closestIndex + 1)
        previousClosestPoint = when {
            before == null -> after ?: tempClosestPoint
            after == null -> before
            getTwoPointsDistance(latLng, before) <= getTwoPointsDistance(latLng, after) -> before
            else -> after
        }
        // Now find the point on the line through these two points that is closest to the click
        if (tempClosestPoint.latitude == previousClosestPoint.latitude && tempClosestPoint.longitude == previousClosestPoint.longitude) return tempClosestPoint
        if (tempClosestPoint.longitude == previousClosestPoint.longitude) return LatLng(latLng.latitude, tempClosestPoint.longitude)
        if (tempClosestPoint.latitude == previousClosestPoint.latitude) return LatLng(tempClosestPoint.latitude, latLng.longitude)
        val a = (tempClosestPoint.latitude - previousClosestPoint.latitude) / (tempClosestPoint.longitude - previousClosestPoint.longitude)
        val b = tempClosestPoint.latitude - a * tempClosestPoint.longitude
        // Perpendicular slope: a = 2 gives newA = -0.5. Equal longitudes or equal latitudes are
        // handled above, so both slopes are finite here.
        val newA = -1 / a
        val newB = latLng.latitude - newA * latLng.longitude


        // Intersection of y = a·x + b with the perpendicular through the click, e.g. a=1, b=0,
        // newA=-1, newB=2 gives x=1, y=1.
        val xVal = (newB - b) / (a - newA)
        val yVal = a * xVal + b
        return LatLng(yVal, xVal)
    }

    private fun getTwoPointsDistance(firstPoint: LatLng, secondPoint: LatLng): Double {
        val x = (firstPoint.latitude - secondPoint.latitude).pow(2)
        val y = (firstPoint.longitude - secondPoint.longitude).pow(2)
        return sqrt(x + y)
    }
}
