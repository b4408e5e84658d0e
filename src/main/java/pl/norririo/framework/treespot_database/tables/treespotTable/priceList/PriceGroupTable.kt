/*
 * Supplies compile-time constant, table-qualified column names for price groups and for their
 * per-language names and descriptions.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

interface PriceGroupTable {
    interface Columns {
        companion object {
            /**
             * TABLE_NAME here resolves to the outer companion's "price_group", giving
             * "price_group.id".
             */
            const val ID = "${TABLE_NAME}.id"
            const val ITEM_ID = "${TABLE_NAME}.item_id"
            const val REDUCED_PRICES = "${TABLE_NAME}.reduced_prices"
            const val SEQUENCE = "${TABLE_NAME}.sequence"
        }
    }

    interface Translation {
        companion object {
            /**
             * This local TABLE_NAME shadows the outer one, so the columns below get the prefix
             * "price_group_translation", for example "price_group_translation.lang".
             */
            const val TABLE_NAME = "${PriceGroupTable.TABLE_NAME}_translation"
            const val PRICE_GROUP_ID = "$TABLE_NAME.price_group_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
            const val DESCRIPTION = "$TABLE_NAME.description"

        }
    }

    companion object {
        const val TABLE_NAME = "price_group"
    }
}
