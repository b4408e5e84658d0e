/*
 * Supplies constant, table-qualified column names for prices, each with a price group ID and a
 * sequence column, and for their per-language names and descriptions.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

interface PriceTable {
    interface Columns {
        companion object {
            const val ID = "${TABLE_NAME}.id"
            const val PRICE_GROUP_ID = "${TABLE_NAME}.price_group_id"
            const val SEQUENCE = "${TABLE_NAME}.sequence"
        }
    }

    interface Translation {
        companion object {
            /**
             * Shadows the outer name, so the prefix becomes "price_translation" and PRICE_ID is
             * "price_translation.price_id".
             */
            const val TABLE_NAME = "${PriceTable.TABLE_NAME}_translation"
            const val PRICE_ID = "$TABLE_NAME.price_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
            const val DESCRIPTION = "$TABLE_NAME.description"

        }
    }

    companion object {
        const val TABLE_NAME = "price"
    }
}
