/*
 * Gives the advertise table's columns and its per-language translation columns as table-qualified
 * SQL strings for building queries.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface AdvertiseTable {

    companion object {
        const val TABLE_NAME = "advertise"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val DATE_START = "$TABLE_NAME.date_start"
            const val DATE_END = "$TABLE_NAME.date_end"
            const val SLOT = "$TABLE_NAME.slot"
            const val PHOTO = "$TABLE_NAME.photo"
            const val URL = "$TABLE_NAME.url"
        }
    }

    interface Translation {
        companion object {
            /**
             * This TABLE_NAME shadows the outer one, so ADVERTISE_ID expands to
             * advertise_translation.advertise_id and the other columns below follow the same
             * pattern.
             */
            const val TABLE_NAME = "advertise_translation"
            const val ADVERTISE_ID = "$TABLE_NAME.advertise_id"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
            const val DESCRIPTION = "$TABLE_NAME.description"
        }
    }
}
