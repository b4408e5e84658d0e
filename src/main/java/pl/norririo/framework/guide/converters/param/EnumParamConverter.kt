/*
 * Maps a joined row of integer item parameters and an enum translation name onto an EnumParam;
 * convert reads the columns through indexes in the order getColumns lists them.
 */
package pl.norririo.framework.guide.converters.param

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.param.EnumParam

internal class EnumParamConverter : ConverterImpl<EnumParam>() {
    override fun createInstance(id: Int) = EnumParam(id)

    /**
     * The item_param_id column used here as the id is also read into paramId.
     */
    override fun getIdIndex(cursor: Cursor) = cursor.getIndexFromTreespotColumn("item_has_item_param_int.item_param_id")

    override fun getColumns() = mutableListOf(
        "item_has_item_param_int.item_param_id",
        "item_has_item_param_int.item_id",
        "item_has_item_param_int.value",
        "item_param_enum_translation.name",
    )

    /**
     * A slot of -1 in indexes skips that column and leaves the field unchanged; index ends at 3,
     * so 4 is returned, one per listed column.
     */
    override fun convert(cursor: Cursor, entity: EnumParam): Int {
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
        index += 1

        if (indexes[index] != -1) {
            entity.name = cursor.getNullableString(indexes[index])
        }

        // Return number of converted colum
        return index + 1
    }
}
