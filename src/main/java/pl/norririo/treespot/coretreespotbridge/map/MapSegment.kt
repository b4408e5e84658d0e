/*
 * Contract for a map segment with points, endpoints, zoom and a region test.
 */
package pl.norririo.treespot.coretreespotbridge.map

interface MapSegment {
    val id: Int
    val zoom: Int
    val points: List<MapPoint>
    val firstPoint: MapPoint
    val lastPoint: MapPoint

    fun intersectsCoordinateRegion(): Boolean
}
