/*
 * Supplies qualified SQL names for item parameters, including their group column, and for their
 * per-language names in item_param_translation.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamTable {

    companion object {
        const val TABLE_NAME = "item_param"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val ITEM_PARAM_GROUP_ID = "$TABLE_NAME.item_param_group_id"
            const val TYPE = "$TABLE_NAME.type"
            const val UNIT = "$TABLE_NAME.unit"
            const val HIDDEN = "$TABLE_NAME.hidden"
        }
    }

    interface Translation {
        companion object {
            /**
             * Shadows the outer TABLE_NAME, so ITEM_PARAM_ID expands to
             * item_param_translation.item_param_id and LANG to item_param_translation.lang.
             */
            const val TABLE_NAME = "item_param_translation"
            const val ITEM_PARAM_ID = "$TABLE_NAME.item_param_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
        }
    }
}
