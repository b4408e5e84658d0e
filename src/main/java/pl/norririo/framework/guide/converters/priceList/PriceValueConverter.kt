/*
 * Fills a PriceValue, keyed by price_id, with its season id, the price translation's name and
 * description, and normal and reduced amounts read as floats.
 */
package pl.norririo.framework.guide.converters.priceList

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.guide.entities.priceList.PriceValue

internal class PriceValueConverter: ConverterImpl<PriceValue>() {
    override fun createInstance(id: Int): PriceValue = PriceValue(id)

    /**
     * price_id serves as the id and is found by getColumnIndex after removeTableName; it is not
     * among getColumns.
     */
    override fun getIdIndex(cursor: Cursor) =
        cursor.getColumnIndex("price_value.price_id".removeTableName())

    override fun getColumns() = mutableListOf(
        "price_value.price_season_id",
        "price_translation.name",
        "price_translation.description",
        "price_value.normal_value",
        "price_value.reduced_value"
    )

    /**
     * Slots 3 and 4 use getFloat, so fractional amounts keep their decimals; index ends at 4 and 5
     * is returned.
     */
    override fun convert(cursor: Cursor, entity: PriceValue): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.priceSeasonId = cursor.getInt(indexes[index])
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
            entity.normalValue = cursor.getFloat(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.reducedValue = cursor.getFloat(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
