/*
 * Maps a multimedia row onto a Multimedia entity. getColumns lists six columns, and convert reads
 * index slots 0 to 5 in that exact order, so adding or reordering a column means changing both
 * methods. A column missing from the cursor leaves that field as it was.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable

class MultimediaConverter : ConverterImpl<Multimedia>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "multimedia.author",
            "multimedia.data",
            "multimedia.item_id",
            "multimedia.type",
            MultimediaTable.Translation.TITLE,
            "multimedia.role"
        )
    }

    override fun createInstance(id: Int): Multimedia {
        return Multimedia(id)
    }

    override fun convert(cursor: Cursor, entity: Multimedia): Int {
        var i = 0
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.author = cursor.getNullableString(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.data = cursor.getNullableString(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.itemId = cursor.getInt(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.type = MultimediaType.fromInt(cursor.getInt(it))
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            // A null title becomes an empty string, while author and data above stay nullable.
            entity.title = cursor.getString(it) ?: ""
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            // Role falls back to an empty string in the same way as title.
            entity.role = cursor.getString(it) ?: ""
        }

        // Returns 6, the count of slots consumed.
        return i
    }
}
