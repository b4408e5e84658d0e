/*
 * Holds table-qualified SQL names for item categories and their per-language translations, used to
 * assemble category queries and joins.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemCategoryTable {

    companion object {
        const val TABLE_NAME = "item_category"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val CSS_CLASS = "$TABLE_NAME.css_class"
            const val MARKER = "$TABLE_NAME.marker"
            const val ICON = "$TABLE_NAME.icon"
            const val SLUG = "$TABLE_NAME.slug"
            const val PUBLIC_APP = "$TABLE_NAME.public_app"
            const val TYPE = "$TABLE_NAME.type"
            const val SEQUENCE = "$TABLE_NAME.sequence"
            const val DATE_MODIFY = "$TABLE_NAME.date_modify"
        }
    }

    interface Translation {
        companion object {
            /**
             * Inner TABLE_NAME shadows item_category, so the vals below expand to
             * item_category_translation.<column>.
             */
            const val TABLE_NAME = "item_category_translation"
            val LANG = "$TABLE_NAME.lang"
            val ITEM_CATEGORY_ID = "$TABLE_NAME.item_category_id"
            /**
             * Includes the alias category_name, so the result is read under that name; the string
             * fits a select list, not a WHERE or JOIN clause.
             */
            val NAME = "$TABLE_NAME.name as category_name"
            val TAGS = "$TABLE_NAME.tags"
        }
    }
}
