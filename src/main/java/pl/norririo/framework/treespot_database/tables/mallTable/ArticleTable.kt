/*
 * Holds table and column name constants for article and article_translation. Most columns carry
 * the table prefix, so they stay unambiguous once the translation table is joined.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

internal interface ArticleTable {
    companion object {
        const val TABLE_NAME = "article"
    }
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            /**
             * STORE_NAME and PHOTO_ID have no table prefix, so a query that uses them names the
             * column alone and the database resolves it by name across the joined tables.
             */
            const val STORE_NAME = "store_name"
            const val PHOTO_ID = "photo_id"
            const val THUMB_ID = "$TABLE_NAME.thumb_id"
            const val WEIGHT = "$TABLE_NAME.weight"
            const val DATE_ADD = "$TABLE_NAME.date_add"
            const val DATE_PUBLISH = "$TABLE_NAME.date_publish"
            const val DATE_EXPIRE = "$TABLE_NAME.date_expire"
        }
    }
    /**
     * Inside this object, TABLE_NAME resolves to the nested constant, so ARTICLE_ID is
     * "article_translation.article_id".
     */
    interface Translation {
        companion object {
            const val TABLE_NAME = "${ArticleTable.TABLE_NAME}_translation"
            const val ARTICLE_ID = "$TABLE_NAME.article_id"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
            const val CONTENT = "$TABLE_NAME.content"
        }
    }
}
