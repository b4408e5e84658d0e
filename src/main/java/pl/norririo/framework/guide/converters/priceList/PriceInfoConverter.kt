/*
 * Reads the content of a price_info row into PriceInfo, keyed by item_id.
 */
package pl.norririo.framework.guide.converters.priceList

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.guide.entities.priceList.PriceInfo

internal class PriceInfoConverter: ConverterImpl<PriceInfo>() {
    override fun createInstance(id: Int): PriceInfo = PriceInfo(id)

    override fun getColumns() = mutableListOf(
        "price_info.content",
    )

    /**
     * The id index comes from a plain getColumnIndex on the name after removeTableName, unlike the
     * param converters, and item_id is not in getColumns.
     */
    override fun getIdIndex(cursor: Cursor) =
        cursor.getColumnIndex("price_info.item_id".removeTableName())

    /**
     * With only one column, 1 is returned.
     */
    override fun convert(cursor: Cursor, entity: PriceInfo): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.content = cursor.getNullableString(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
