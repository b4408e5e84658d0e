/*
 * Turns item category rows into ItemCategory entities built from their id. It reads six columns by
 * position, starting with the translated name.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class ItemCategoryConverter : ConverterImpl<ItemCategory>() {

    override fun getColumns(): MutableList<String> = mutableListOf(
        ItemCategoryTable.Translation.NAME, "item_category.parent_id", "item_category.type", "item_category.slug",
        "item_category.marker", "item_category.icon"
    )

    override fun createInstance(id: Int): ItemCategory = ItemCategory(id)

    override fun convert(cursor: Cursor, entity: ItemCategory): Int {
        getIndexes()[0].takeIf { it != -1 }?.let { entity.name = cursor.getString(it) }
        getIndexes()[1].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        // The raw type text goes straight to CategoryType.fromString, without the empty-string
        // fallback that the item converter uses for null.
        getIndexes()[2].takeIf { it != -1 }?.let { entity.type = CategoryType.fromString(cursor.getString(it)) }
        getIndexes()[3].takeIf { it != -1 }?.let { entity.slug = cursor.getString(it) }
        // Marker and icon are stored as integers: any nonzero value, such as 2, becomes true, and
        // 0 becomes false.
        getIndexes()[4].takeIf { it != -1 }?.let { entity.marker = cursor.getInt(it) != 0 }
        getIndexes()[5].takeIf { it != -1 }?.let { entity.icon = cursor.getInt(it) != 0 }
        return 6
    }
}
