/*
 * Reads item parameter rows with an integer value into IntParam; the column order in getColumns
 * fixes the positions convert reads from indexes, so both lists must change together.
 */
package pl.norririo.framework.guide.converters.param

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.guide.entities.param.IntParam

internal class IntParamConverter : ConverterImpl<IntParam>() {
    override fun createInstance(id: Int) = IntParam(id)

    /**
     * The item_param_id column serves as the id and is also read into paramId.
     */
    override fun getIdIndex(cursor: Cursor) = cursor.getIndexFromTreespotColumn("item_has_item_param_int.item_param_id")

    override fun getColumns() = mutableListOf(
        "item_has_item_param_int.item_param_id",
        "item_has_item_param_int.item_id",
        "item_has_item_param_int.value"
    )

    /**
     * Slots of -1 are skipped and leave the fields unchanged; after two increments index is 2, so
     * 3 is returned, matching the three listed columns.
     */
    override fun convert(cursor: Cursor, entity: IntParam): Int {
        var index = 0

        if (indexes[index] != -1) {
            entity.paramId = cursor.getInt(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.itemId = cursor.getInt(indexes[index])
        }
        index += 1

        if (indexes[index] != -1) {
            entity.value = cursor.getInt(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
