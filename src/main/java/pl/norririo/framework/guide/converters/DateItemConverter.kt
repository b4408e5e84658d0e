/*
 * Base converter that reads only the add, modify and expire dates of a simple item, in that column
 * order, and reports three consumed columns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateAdd
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateExpire
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateModify

abstract class DateItemConverter<T : AbstractSimpleItem> : ConverterImpl<T>() {

    override fun getColumns(): MutableList<String> = mutableListOf("item.date_add", "item.date_modify", "item.date_expire")

    override fun convert(cursor: Cursor, entity: T): Int {
        // These date properties are extension properties on AbstractSimpleItem, imported from the
        // entity package.
        getIndexes()[0].takeIf { it != -1 }?.let { entity.dateAdd = cursor.getDate(it) }
        getIndexes()[1].takeIf { it != -1 }?.let { entity.dateModify = cursor.getDate(it) }
        getIndexes()[2].takeIf { it != -1 }?.let { entity.dateExpire = cursor.getDate(it) }
        // Subclasses that append columns start reading at index 3.
        return 3
    }
}
