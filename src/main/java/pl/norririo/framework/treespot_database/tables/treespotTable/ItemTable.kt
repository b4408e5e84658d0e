/*
 * Gathers SQL column names for items and their per-language text. Most columns are qualified as
 * item.<column> so joins with other tables stay unambiguous, while a few are bare names suited to
 * computed or aliased result columns. Translation columns come from item_translation and carry
 * item_id and lang for matching rows to items in a given language.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemTable {

    companion object {
        const val TABLE_NAME = "item"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val CATEGORY_ID = "$TABLE_NAME.category_id"
            const val TYPE = "$TABLE_NAME.type"
            const val CREATED_BY_USER_ID = "$TABLE_NAME.created_by_user_id"
            const val DATE_ADD = "$TABLE_NAME.date_add"
            const val DATE_MODIFY = "$TABLE_NAME.date_modify"
            const val DATE_EXPIRE = "$TABLE_NAME.date_expire"
            const val POST_CITY_ID = "$TABLE_NAME.post_city_id"
            const val ADDRESS = "$TABLE_NAME.address"
            const val EMAIL = "$TABLE_NAME.email"
            const val PHONE = "$TABLE_NAME.phone"
            const val WWW = "$TABLE_NAME.www"
            const val POSTAL_CODE = "$TABLE_NAME.postal_code"
            const val LATITUDE = "$TABLE_NAME.latitude"
            const val LONGITUDE = "$TABLE_NAME.longitude"
            const val CITY_ID = "$TABLE_NAME.city_id"
            const val WEIGHT = "$TABLE_NAME.weight"
            const val RECOMMENDED = "$TABLE_NAME.recommended"
            /**
             * Unlike the columns above, this and the next three carry no table prefix, so they
             * match only a bare column or select alias of that name, never item.open.
             */
            const val OPEN = "open"
            const val IS_IN_PLANNER = "is_in_planner"
            const val PHOTO_ID = "photo_id"
            const val IS_AUDIOGUIDE = "is_audioguide"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "item_translation"
            /**
             * Inner TABLE_NAME wins here, giving item_translation.item_id.
             */
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
            const val DESCRIPTION = "$TABLE_NAME.description"
            const val TAGS = "$TABLE_NAME.tags"
        }
    }
}
