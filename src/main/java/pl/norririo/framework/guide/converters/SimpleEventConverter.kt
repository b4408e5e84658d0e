/*
 * Adds an event's start and end dates to the simple item conversion. The two event columns are
 * appended after the parent's columns, and convert reads them from the slots right after the
 * parent's count.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.guide.entities.SimpleEvent
import pl.norririo.framework.guide.extensions.toTreespotDate

open class SimpleEventConverter : AbstractSimpleItemConverter<SimpleEvent>() {

    override fun createInstance(id: Int): SimpleEvent {
        return SimpleEvent(id)
    }

    override fun getColumns(): MutableList<String> {
        val columns = super.getColumns()
        columns.addAll(
            listOf(
                "event.date_start",
                "event.date_end",
            )
        )

        return columns
    }

    override fun convert(cursor: Cursor, entity: SimpleEvent): Int {
        var i = super.convert(cursor, entity)
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let { index ->
            entity.stringDateStart = cursor.getString(index)
            // Keeps the raw string alongside the value parsed by toTreespotDate, so both fields
            // come from the same cursor value.
            entity.dateStart = entity.stringDateStart.toTreespotDate()
        }

        getIndexes()[i++].takeIf { it != -1 }?.let { index ->
            entity.stringDateEnd = cursor.getString(index)
            entity.dateEnd = entity.stringDateEnd.toTreespotDate()

        }

        // Returns the parent count plus two.
        return i
    }
}
