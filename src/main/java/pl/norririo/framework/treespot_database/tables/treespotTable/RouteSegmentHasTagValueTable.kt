/*
 * Names the route_segment_has_tag_value table, whose columns are built by concatenation, such as
 * route_segment_has_tag_value.route_segment_id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentHasTagValueTable {

    companion object {
        val TABLE_NAME = "route_segment_has_tag_value"
    }

    interface Columns {
        companion object {
            val ROUTE_SEGMENT_ID = TABLE_NAME + ".route_segment_id"
            val ROUTE_SEGMENT_TAG_VALUE_ID = TABLE_NAME + ".route_segment_tag_value_id"
        }
    }
}
