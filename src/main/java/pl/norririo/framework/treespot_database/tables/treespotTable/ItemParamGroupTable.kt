/*
 * Provides qualified SQL names for parameter groups and their translated names, which live in a
 * separate per-language table.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamGroupTable {

    companion object {
        const val TABLE_NAME = "item_param_group"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val HIDDEN = "$TABLE_NAME.hidden"
        }
    }

    interface Translation {
        companion object {
            /**
             * Named TRANSLATION_TABLE_NAME, so inside this object TABLE_NAME would still mean
             * item_param_group; the columns below use this one instead.
             */
            const val TRANSLATION_TABLE_NAME = "item_param_group_translation"
            const val GROUP_ID = "$TRANSLATION_TABLE_NAME.item_param_group_id"
            const val LANG = "$TRANSLATION_TABLE_NAME.lang"
            const val NAME = "$TRANSLATION_TABLE_NAME.name"
        }
    }
}
