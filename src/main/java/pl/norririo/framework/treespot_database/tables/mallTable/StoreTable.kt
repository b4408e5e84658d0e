/*
 * Holds table and column name constants for store and store_translation, which are used to build
 * queries against these tables.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

internal interface StoreTable {
    companion object {
        const val TABLE_NAME = "store"
    }
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val THUMB_ID = "$TABLE_NAME.thumb_id"
            /**
             * Unlike the rest, PHOTO_ID, OLD_CODE, HAS_PROMOTIONS, NEW_OPEN and SUNDAY_OPENED have
             * no table prefix, so a query that uses them names the column alone.
             */
            const val PHOTO_ID = "photo_id"
            const val CODE = "$TABLE_NAME.code"
            const val LOGO = "$TABLE_NAME.logo"
            const val LOGO_APP = "$TABLE_NAME.logo_app"
            const val EMAIL = "$TABLE_NAME.email"
            const val PHONE = "$TABLE_NAME.phone"
            /**
             * The constant is named WWW, but the column it names is website.
             */
            const val WWW = "$TABLE_NAME.website"
            const val ADDRESS = "$TABLE_NAME.address"
            const val LEVEL = "$TABLE_NAME.level"
            const val OLD_CODE = "old_code"
            const val HAS_PROMOTIONS = "has_promotions"
            const val NEW_OPEN = "new_open"
            const val SUNDAY_OPENED = "sunday_opened"
        }
    }
    interface Translation {
        companion object {
            /**
             * Inside Translation, TABLE_NAME is the nested constant, so STORE_ID is
             * "store_translation.store_id".
             */
            const val TABLE_NAME = "${StoreTable.TABLE_NAME}_translation"
            const val STORE_ID = "$TABLE_NAME.store_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
            const val DESCRIPTION = "$TABLE_NAME.description"
            const val KEYWORDS = "$TABLE_NAME.keywords"
        }
    }
}
