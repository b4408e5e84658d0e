/*
 * Supplies constant, table-qualified column names for price seasons, their per-language names and
 * their start and end dates. Each of these is kept in its own table keyed by price_season_id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

interface PriceSeasonTable {
    interface Columns {
        companion object {
            /**
             * Resolves against the outer companion, giving "price_season.id".
             */
            const val ID = "${TABLE_NAME}.id"
            const val ITEM_ID = "${TABLE_NAME}.item_id"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "${PriceSeasonTable.TABLE_NAME}_translation"
            const val PRICE_SEASON_ID = "$TABLE_NAME.price_season_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"

        }
    }

    interface Date {
        companion object {
            /**
             * Shadows the outer TABLE_NAME in the same way as Translation, so DATE_START becomes
             * "price_season_date.date_start".
             */
            const val TABLE_NAME = "${PriceSeasonTable.TABLE_NAME}_date"
            const val PRICE_SEASON_ID = "$TABLE_NAME.price_season_id"
            const val DATE_START = "$TABLE_NAME.date_start"
            const val DATE_END = "$TABLE_NAME.date_end"

        }
    }

    companion object {
        const val TABLE_NAME = "price_season"
    }
}
