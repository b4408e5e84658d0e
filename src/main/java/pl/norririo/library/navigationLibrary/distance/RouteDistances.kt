package pl.norririo.library.navigationLibrary.distance

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class RouteDistances(points: List<LatLngAlt>) {

    private val distances = createDistances(points)

    // Distance from each point to the previous one; the first point has none
    private fun createDistances(points: List<LatLngAlt>): List<Double> {
        return points.mapIndexed { index, latLngAlt ->
            if(index == 0) {
                0.0
            } else {
                points[index - 1].distanceToPoint(latLngAlt)
            }
        }
    }

    /**
     * Sums the segments after index. With distances [0, 10, 20, 30] and index 1, the result is 20
     * + 30 = 50. The last index gives 0, and an index past the end throws.
     */
    fun fromIndexToEnd(index: Int): Double {
        return distances.subList(index + 1, distances.size).sum()
    }

}
