package pl.norririo.library.latlngalt.latLngAlt

/**
 * The point of a polyline closest to a location: it lies on the segment between the points at
 * closestLeftIndex and closestRightIndex, at percentage of the way, distance metres away.
 */
data class ClosestPoint(
    val point: LatLngAlt,
    val closestLeftIndex: Int,
    val closestRightIndex: Int,
    val percentage: Float,
    val distance: Double
)
