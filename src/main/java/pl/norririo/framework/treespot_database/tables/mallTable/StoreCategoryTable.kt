/*
 * Holds table and column name constants for store_category and its translation table, each written
 * as table.column.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

internal interface StoreCategoryTable {
    companion object {
        const val TABLE_NAME = "store_category"
    }
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val LOGO = "$TABLE_NAME.logo"
            const val BACKGROUND_ID = "$TABLE_NAME.background_id"
            const val SPRITE_CODES = "$TABLE_NAME.sprite_codes"
            const val SEQUENCE = "$TABLE_NAME.sequence"
        }
    }
    interface Translation {
        companion object {
            /**
             * Inside Translation, TABLE_NAME refers to this nested constant, so STORE_CATEGORY_ID
             * becomes "store_category_translation.store_category_id". The three columns below are
             * plain val rather than const.
             */
            const val TABLE_NAME = "${StoreCategoryTable.TABLE_NAME}_translation"
            val STORE_CATEGORY_ID = "$TABLE_NAME.store_category_id"
            val LANG = "$TABLE_NAME.lang"
            val TITLE = "$TABLE_NAME.title"
        }
    }
}
