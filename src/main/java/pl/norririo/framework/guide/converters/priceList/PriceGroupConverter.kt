/*
 * Fills a PriceGroup from price_group and its translation, including the reduced_prices flag.
 * getIdIndex is not overridden here, so the id column is left to ConverterImpl, and convert reads
 * the five listed columns by position.
 */
package pl.norririo.framework.guide.converters.priceList

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.priceList.PriceGroup

internal class PriceGroupConverter: ConverterImpl<PriceGroup>() {
    override fun createInstance(id: Int): PriceGroup = PriceGroup(id)

    override fun getColumns() = mutableListOf(
        "price_group.item_id",
        "price_group_translation.name",
        "price_group_translation.description",
        "price_group.sequence",
        "price_group.reduced_prices"
    )

    /**
     * Each field has its own -1 check, so a query that lacks a column still converts the others;
     * index reaches 4 and 5 is returned.
     */
    override fun convert(cursor: Cursor, entity: PriceGroup): Int {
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
            entity.description = cursor.getNullableString(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.sequence = cursor.getInt(indexes[index])
        }
        index += 1

        // reduced_prices is read through the getBoolean extension rather than getInt.
        if (indexes[index] != -1) {
            entity.reducedPrices = cursor.getBoolean(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
