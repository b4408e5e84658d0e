/*
 * Fills a RouteNode from the current cursor row using the inherited indexes list, which must
 * follow the order of getColumns. convert returns the number of index slots it consumed, which is
 * three.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

open class RouteNodeConverter : ConverterImpl<RouteNode>() {

    override fun getColumns(): MutableList<String> =
        mutableListOf(
            "route_node.elevation",
            "route_node.latitude",
            "route_node.longitude"
        )

    override fun createInstance(id: Int): RouteNode = RouteNode(id = id)


    override fun convert(cursor: Cursor, entity: RouteNode): Int {
        var nextIndex = 0
        // An index of -1 marks an absent column, and in that case elevation keeps its prior value.
        indexes[nextIndex++].takeIf { it != -1 }
            ?.let {
                entity.elevation = cursor.getDouble(it)
            }

        val latitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        val longitude =
            indexes[nextIndex++].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        // A zero in either coordinate, which includes a missing column, leaves position unset. For
        // example, latitude 0.0 with longitude 21.0 does not assign a position.
        if (latitude != 0.0 && longitude != 0.0) {
            entity.position = BaseLatLngAlt(latitude, longitude)
        }
        return nextIndex
    }

}
