/*
 * Fills a Price from a row joining price and price_translation: name and description come from the
 * translation, group id and sequence from price. getIdIndex is not overridden here, so the id
 * column is left to ConverterImpl.
 */
package pl.norririo.framework.guide.converters.priceList

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.priceList.Price

internal class PriceConverter: ConverterImpl<Price>() {
    override fun createInstance(id: Int): Price = Price(id)

    override fun getColumns() = mutableListOf(
        "price_translation.name",
        "price_translation.description",
        "price.price_group_id",
        "price.sequence",
    )

    /**
     * Positions 0 to 3 of indexes follow getColumns, so reordering one list without the other
     * assigns values to the wrong fields; 4 is returned.
     */
    override fun convert(cursor: Cursor, entity: Price): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.name = cursor.getNullableString(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.description = cursor.getNullableString(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.priceGroupId = cursor.getInt(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.sequence = cursor.getInt(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
