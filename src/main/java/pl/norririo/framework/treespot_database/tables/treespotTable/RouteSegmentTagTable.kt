/*
 * Builds table-qualified column names for route segment tags and their per-language titles, so
 * joins can tell same-named columns apart.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentTagTable {
    interface Columns {
        companion object {
            val ID = "${RouteSegmentTagTable.TABLE_NAME}.id"
            val NAME = "${RouteSegmentTagTable.TABLE_NAME}.name"
        }
    }

    interface Translation {
        companion object {
            val TRANSLATION_TABLE_NAME = "${RouteSegmentTagTable.TABLE_NAME}_translation"
            /**
             * Resolves to "route_segment_tag_translation.route_segment_tag_id", which ties each
             * title row to a tag ID.
             */
            val ROUTE_SEGMENT_TAG_ID = "${TRANSLATION_TABLE_NAME}.route_segment_tag_id"
            val TITLE = "${TRANSLATION_TABLE_NAME}.title"
            val LANG = "${TRANSLATION_TABLE_NAME}.lang"
        }
    }

    companion object {
        val TABLE_NAME = "route_segment_tag"
    }
}
