/*
 * Names the item_param_enum table and its columns as qualified SQL strings, such as
 * item_param_enum.item_param_id, for queries over enum parameter entries.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamEnumTable {

    companion object {
        const val TABLE_NAME = "item_param_enum"
    }

    interface Columns {
        companion object {
            val ID = "$TABLE_NAME.id"
            val ITEM_PARAM_ID = "$TABLE_NAME.item_param_id"
            val NUMBER = "$TABLE_NAME.number"
        }
    }
}
