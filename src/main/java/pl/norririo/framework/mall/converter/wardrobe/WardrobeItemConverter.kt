/*
 * Fills a WardrobeItem from a cursor row using five changing_room_item columns, read through
 * indexes in the same order as getColumns lists them. Each field is set only when its index is not
 * -1, so an absent column keeps the constructor default.
 */
package pl.norririo.framework.mall.converter.wardrobe

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.mall.entity.wardrobe.WardrobeItem

class WardrobeItemConverter:ConverterImpl<WardrobeItem>() {
    override fun getColumns(): MutableList<String> = mutableListOf("changing_room_item.name",
        "changing_room_item.photo_name",
        "changing_room_item.price",
        "changing_room_item.store_id",
        "changing_room_item.collection_id")
    override fun createInstance(id: Int): WardrobeItem {
        return WardrobeItem(id = id)
    }

    override fun convert(cursor: Cursor, entity: WardrobeItem): Int {
        if(indexes[0] != -1) entity.name = cursor.getString(indexes[0]) ?: ""
        if(indexes[1] != -1) entity.photoName = cursor.getString(indexes[1]) ?: ""
        if(indexes[2] != -1) entity.price = cursor.getDouble(indexes[2])
        if(indexes[3] != -1) entity.storeId = cursor.getInt(indexes[3])
        if(indexes[4] != -1) entity.collectionId = cursor.getInt(indexes[4])
        // The returned 5 equals the number of columns listed in getColumns, just as the collection
        // converter returns 1 for its single column.
        return 5
    }
}
