/*
 * Fills a MultimediaContent from a cursor. The entity id comes from the
 * multimedia_content.multimedia_id column instead of a default id lookup, and the only requested
 * column, content, is read from index slot 0.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.MultimediaContent

class MultimediaContentConverter : ConverterImpl<MultimediaContent>() {

    override fun getIdIndex(cursor: Cursor): Int {
        return cursor.getIndexFromTreespotColumn("multimedia_content.multimedia_id")
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf("multimedia_content.content")
    }

    override fun createInstance(id: Int): MultimediaContent {
        return MultimediaContent(id)
    }

    override fun convert(cursor: Cursor, entity: MultimediaContent): Int {
        var i = 0
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.content = cursor.getNullableString(it)
        }

        // Returns 1, the number of index slots consumed.
        return i
    }
}
