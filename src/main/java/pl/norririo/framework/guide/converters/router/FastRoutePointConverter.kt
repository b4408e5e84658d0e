/*
 * Turns route_point rows from an Android Cursor into RoutePoint objects. Each path first resolves
 * the six column names into cursor positions and stores them in indexes. It then passes the cursor
 * and that list to the RoutePoint constructor, which reads the current row. The bulk path walks
 * every remaining row and closes the cursor at the end.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class FastRoutePointConverter : Converter<RoutePoint> {

    protected var indexes: List<Int> = mutableListOf()

    /**
     * RoutePoint receives indexes position by position, so reordering this list changes which
     * column lands in each slot.
     */
    fun getColumns(): MutableList<String> =
        mutableListOf(
            "route_point.latitude",
            "route_point.longitude",
            "route_point.elevation",
            "route_point.zoom",
            "route_point.id",
            "route_point.route_segment_id"
        )

    override fun convertSingle(cursor: Cursor): RoutePoint {
        // The table-qualified names are looked up as they stand, and a name the cursor lacks
        // resolves to -1.
        indexes = getColumns().map { cursor.getColumnIndex(it) }
        return RoutePoint(cursor, indexes)
    }

    override fun convertToList(cursor: Cursor, list: MutableList<RoutePoint>): MutableList<RoutePoint> {
        TODO("not implemented")
    }

    override fun fastConvertToList(cursor: Cursor): MutableList<RoutePoint> {

        // Here the table prefix is stripped before lookup, so the cursor must expose bare names
        // such as latitude.
        indexes = prepareIndexes(cursor, getColumns().map { it.removeTableName() })

        val list = mutableListOf<RoutePoint>()

        while (cursor.moveToNext()) {
            list.add(RoutePoint(cursor, indexes))
        }
        // The cursor is closed before returning, so callers must not read from it afterwards.
        cursor.close()
        return list
    }

    fun prepareIndexes(cursor: Cursor, columns: List<String>): List<Int> {
        return columns.map { cursor.getColumnIndex(it) }
    }


    private fun getIdIndex(cursor: Cursor) = cursor.getColumnIndex("id")

    override fun convert(cursor: Cursor, entity: RoutePoint): Int {
        TODO("not implemented")
    }

    override fun convertSingle(cursor: Cursor, entity: RoutePoint): RoutePoint {
        indexes = getColumns().map { cursor.getColumnIndex(it) }
        return RoutePoint(cursor, indexes)
    }

}
