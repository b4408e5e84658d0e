/*
 * Provides qualified SQL names for multimedia rows, which carry an item_id column, and for their
 * translated titles.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface MultimediaTable {

    companion object {
        const val TABLE_NAME = "multimedia"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            /**
             * Holds multimedia.item_id, the column for filtering media by item.
             */
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val TYPE = "$TABLE_NAME.type"
            const val DATA = "$TABLE_NAME.data"
            const val ROLE = "$TABLE_NAME.role"
            const val AUTHOR = "$TABLE_NAME.author"
            const val ORDINARY = "$TABLE_NAME.ordinary"
        }
    }

    interface Translation {
        companion object {
            /**
             * Uses TRANSLATION_TABLE_NAME because TABLE_NAME here would still resolve to
             * multimedia; MULTIMEDIA_ID becomes multimedia_translation.multimedia_id.
             */
            const val TRANSLATION_TABLE_NAME = "multimedia_translation"
            val MULTIMEDIA_ID = "$TRANSLATION_TABLE_NAME.multimedia_id"
            val LANG = "$TRANSLATION_TABLE_NAME.lang"
            val TITLE = "$TRANSLATION_TABLE_NAME.title"
        }
    }
}
