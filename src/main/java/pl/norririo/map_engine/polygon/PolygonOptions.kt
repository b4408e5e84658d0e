/*
 * Collects polygon colors and vertices before a polygon is built; both colors start at 0.
 */
package pl.norririo.map_engine.polygon

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class PolygonOptions() {

    var fillColor: Int = 0
    var strokeColor: Int = 0
    private var mutablePoints: MutableList<LatLngAlt> = mutableListOf()
    /**
     * Exposes the same list object as read-only, so points added later show through it.
     */
    val points: List<LatLngAlt> = mutablePoints

    fun addPoint(latLngAlt: LatLngAlt) {
        mutablePoints.add(latLngAlt)
    }

    fun addPoints(latLngAlts: Collection<LatLngAlt>) {
        mutablePoints.addAll(latLngAlts)
    }
}
