/*
 * Maps a cursor row onto a WardrobeCollection: createInstance builds the entity from its id, then
 * convert fills name from the single listed column when that column's index is not -1.
 */
package pl.norririo.framework.mall.converter.wardrobe

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.mall.entity.wardrobe.WardrobeCollection

class WardrobeCollectionConverter:ConverterImpl<WardrobeCollection>() {
    override fun getColumns(): MutableList<String> = mutableListOf("collection.name")
    override fun createInstance(id: Int): WardrobeCollection {
        return WardrobeCollection(id)
    }

    override fun convert(cursor: Cursor, entity: WardrobeCollection): Int {
        // A null value is stored as an empty string, so name never becomes null.
        if(indexes[0] != -1) entity.name = cursor.getString(indexes[0]) ?: ""

        return 1
    }
}
