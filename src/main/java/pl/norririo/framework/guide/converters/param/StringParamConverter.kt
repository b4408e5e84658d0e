/*
 * Reads item parameter rows with a string value into StringParam, taking the id from item_param_id
 * and the other fields from the columns in getColumns order.
 */
package pl.norririo.framework.guide.converters.param

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.param.StringParam

internal class StringParamConverter : ConverterImpl<StringParam>() {
    override fun createInstance(id: Int) = StringParam(id)

    override fun getIdIndex(cursor: Cursor) = cursor.getIndexFromTreespotColumn("item_has_item_param_string.item_param_id")

    /**
     * item_param_id is not listed here, so it is read only as the id and slot 0 of indexes is
     * item_id.
     */
    override fun getColumns() = mutableListOf(
        "item_has_item_param_string.item_id",
        "item_has_item_param_string.value"
    )

    /**
     * Returns 2, one per listed column; a -1 slot leaves that field unset.
     */
    override fun convert(cursor: Cursor, entity: StringParam): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.itemId = cursor.getInt(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.value = cursor.getNullableString(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
