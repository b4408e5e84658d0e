/*
 * Fills a full Trip on top of the item converter. The four trip columns come after the parent's
 * columns and are read from the slots that follow the parent's returned count, in the same order
 * as getColumns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.guide.entities.Trip
import pl.norririo.library.units_library.time.Minute

open class TripConverter : AbstractItemConverter<Trip>() {

    override fun getColumns(): MutableList<String> {
        val columns = super.getColumns()
        columns.addAll(
            listOf(
                "trip.distance",
                "trip.difficulty",
                "trip.duration",
                "trip.duration_rev",
            )
        )

        return columns
    }

    override fun convert(cursor: Cursor, entity: Trip): Int {
        var i = super.convert(cursor, entity)
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.distance = cursor.getDouble(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.difficulty = cursor.getInt(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            // Unlike SimpleTripConverter, a stored 0 is kept as Minute(0) with no computed
            // fallback, and the reverse duration below works the same way.
            entity.duration = Minute(cursor.getLong(it))
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.reversed_duration = Minute(cursor.getLong(it))
        }

        // Returns the parent count plus four, the next free slot.
        return i
    }

    override fun createInstance(id: Int): Trip {
        return Trip(id)
    }
}
