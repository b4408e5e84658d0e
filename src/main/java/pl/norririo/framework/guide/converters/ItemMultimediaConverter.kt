/*
 * Reads seven multimedia presence flags from a cursor into an AbstractSimpleItem, on top of what
 * DateItemConverter already reads. getColumns appends MultimediaType's columns after the parent's
 * columns. convert first reads the parent's index slots, then reads the next seven slots in that
 * same order, so both methods must stay in step.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

abstract class ItemMultimediaConverter<T : AbstractSimpleItem> : DateItemConverter<T>() {

    override fun getColumns(): MutableList<String> {
        val columns = super.getColumns()
        columns.addAll(MultimediaType.getColumns())
        return columns
    }

    override fun convert(cursor: Cursor, entity: T): Int {
        // The parent returns how many index slots it consumed, and that number is where the flag
        // slots begin.
        var i = super.convert(cursor, entity)

        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasPhoto = cursor.getBoolean(it)
        }
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasPdf = cursor.getBoolean(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasSound = cursor.getBoolean(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasYouTube = cursor.getBoolean(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasOldPhoto = cursor.getBoolean(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasStream = cursor.getBoolean(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.hasPanorama = cursor.getBoolean(it)
        }

        // Returns the parent count plus seven, the next free slot for any subclass.
        return i
    }
}
