/*
 * Builds table-qualified column names for route segment tag values, which hold a tag ID, a color
 * and a style, and for their per-language titles.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentTagValueTable {
    interface Columns {
        companion object {
            val ID = "${RouteSegmentTagValueTable.TABLE_NAME}.id"
            /**
             * Resolves to "route_segment_tag_value.route_segment_tag_id".
             */
            val ROUTE_SEGMENT_TAG_ID = "${RouteSegmentTagValueTable.TABLE_NAME}.route_segment_tag_id"
            val COLOR = "${RouteSegmentTagValueTable.TABLE_NAME}.color"
            val STYLE = "${RouteSegmentTagValueTable.TABLE_NAME}.style"
        }
    }

    interface Translation {
        companion object {
            /**
             * These are plain vals rather than const, so the name is built at run time, giving
             * "route_segment_tag_value_translation".
             */
            val TRANSLATION_TABLE_NAME = "${RouteSegmentTagValueTable.TABLE_NAME}_translation"
            val ROUTE_SEGMENT_TAG_VALUE_ID = "${TRANSLATION_TABLE_NAME}.route_segment_tag_value_id"
            val TITLE = "${TRANSLATION_TABLE_NAME}.title"
            val LANG = "${TRANSLATION_TABLE_NAME}.lang"
        }
    }

    companion object {
        val TABLE_NAME = "route_segment_tag_value"
    }
}
