/*
 * Turns a store category row into a StoreCategory by pairing each of the six columns from
 * getColumns with the slot of indexes at the same position inside convert. A slot of -1 leaves the
 * field as the new StoreCategory(id) had it.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.StoreCategory
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable

class StoreCategoryConverter : ConverterImpl<StoreCategory>() {

    override fun createInstance(id: Int) = StoreCategory(id = id)

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            StoreCategoryTable.Translation.TITLE,
            "store_category.parent_id",
            "store_category.background_id",
            "store_category.logo",
            "store_category.sequence",
            "store_category.sprite_codes"
        )
    }

    override fun convert(cursor: Cursor, entity: StoreCategory): Int {
        var position = 0

        // Title and logo use the plain cursor getString, while sprite codes use getNullableString.
        // The order of these six reads must match getColumns exactly, since position counts from 0
        // up to the returned 6.
        indexes[position++].let { if (it != -1) entity.title = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.parentId = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) entity.background_id = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) entity.logo = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.sequence = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) entity.spriteCodes = cursor.getNullableString(it) }

        return position
    }
}
