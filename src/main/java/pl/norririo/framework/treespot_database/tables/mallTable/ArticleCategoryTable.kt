/*
 * Holds the table and qualified column names for article_category and its translation table.
 * String templates build each column as table.column.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

internal interface ArticleCategoryTable {
    companion object {
        const val TABLE_NAME = "article_category"
    }
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val ICON = "$TABLE_NAME.icon"
            const val BG_IMAGE = "$TABLE_NAME.bg_image"
            const val SEQUENCE = "$TABLE_NAME.sequence"
        }
    }
    /**
     * The column names here are built from this nested TABLE_NAME, "article_category_translation".
     */
    interface Translation {
        companion object {
            const val TABLE_NAME = "${ArticleCategoryTable.TABLE_NAME}_translation"
            /**
             * These are plain val, not const, so they can't be used where Kotlin requires a
             * compile-time constant, such as annotation arguments.
             */
            val LANG = "$TABLE_NAME.lang"
            val ARTICLE_CATEGORY_ID = "$TABLE_NAME.article_category_id"
            val NAME = "$TABLE_NAME.name"
        }
    }
}
