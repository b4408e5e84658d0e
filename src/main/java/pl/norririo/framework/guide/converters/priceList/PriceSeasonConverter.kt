/*
 * Builds a PriceSeason from a row joining the season, translation, price group and season date
 * tables, so one season carries its name, the group's reduced_prices flag and a start and end
 * date. convert reads the five columns by position in getColumns order.
 */
package pl.norririo.framework.guide.converters.priceList

import android.database.Cursor
import java.text.SimpleDateFormat
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.priceList.PriceSeason

internal class PriceSeasonConverter: ConverterImpl<PriceSeason>() {
    override fun createInstance(id: Int): PriceSeason = PriceSeason(id)

    /**
     * reduced_prices comes from price_group, so the query must join that table for slot 2 to be
     * found.
     */
    override fun getColumns() = mutableListOf(
        "price_season.item_id",
        "price_season_translation.name",
        "price_group.reduced_prices",
        "price_season_date.date_start",
        "price_season_date.date_end"
    )

    override fun convert(cursor: Cursor, entity: PriceSeason): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.itemId = cursor.getInt(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.name = cursor.getNullableString(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.reducedPrices = cursor.getBoolean(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            // Each date column is parsed with a new SimpleDateFormat using yyyy-MM-dd, year then
            // month then day.
            entity.dateStart = cursor.getDate(indexes[index], SimpleDateFormat("yyyy-MM-dd"))
        }
        index += 1

        if (indexes[index] != -1) {
            entity.dateEnd = cursor.getDate(indexes[index], SimpleDateFormat("yyyy-MM-dd"))
        }

        // Return number of converted colum
        return index + 1
    }
}
