/*
 * Fills a RouteSegment from the current cursor row by reading nine columns in getColumns order
 * through the inherited indexes list. convert returns 9, the number of slots consumed. The min and
 * max columns become the southWest and northEast LatLng corners. Every other field is overwritten
 * only when its column exists.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

open class RouteSegmentConverter : ConverterImpl<RouteSegment>() {

    /**
     * convert reads indexes strictly by position, so this order must match the sequence of reads
     * there.
     */
    override fun getColumns(): MutableList<String> =
        mutableListOf(
            "route_segment.max_latitude",
            "route_segment.max_longitude",
            "route_segment.min_latitude",
            "route_segment.min_longitude",
            "route_segment.color",
            "route_segment.distance",
            "route_segment.node_end_id",
            "route_segment.node_start_id",
            "route_segment.zoom"
        )

    override fun createInstance(id: Int): RouteSegment = RouteSegment(id = id)

    override fun convert(cursor: Cursor, entity: RouteSegment): Int {
        var nextIndex = 0

        val maxLatitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        val maxLongitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0

        val minLatitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        val minLongitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0

        indexes[nextIndex++].takeIf { it != -1 }?.let { entity.color = cursor.getInt(it) }

        // A zero or missing min coordinate sets southWest to (90, 180), and a zero max sets
        // northEast to (-90, -180), which inverts the box. For example, min latitude 0.0 with min
        // longitude 18.5 still gives (90, 180).
        if (minLatitude == 0.0 || minLongitude == 0.0) {
            entity.southWest = LatLng(90.0, 180.0)
        } else {
            entity.southWest = LatLng(minLatitude, minLongitude)
        }
        if (maxLatitude == 0.0 || maxLongitude == 0.0) {
            entity.northEast = LatLng(-90.0, -180.0)
        } else {
            entity.northEast = LatLng(maxLatitude, maxLongitude)
        }

        // When the distance column is present, the value read is also copied into weight. Without
        // it, distance keeps its old value and weight is not touched.
        entity.distance = indexes[nextIndex++].takeIf { it != -1 }?.let {
            cursor.getDouble(it).apply {
                entity.weight = this
            }
        } ?: entity.distance

        // node_end_id comes before node_start_id in getColumns, so the end id is read first.
        entity.endNodeId =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getInt(it) } ?: entity.endNodeId
        entity.startNodeId =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getInt(it) } ?: entity.startNodeId

        entity.zoom = indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getInt(it) } ?: entity.zoom


        return nextIndex
    }

}
