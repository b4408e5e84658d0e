/*
 * Adds a trip's distance, difficulty, forward duration and reverse duration to the simple item
 * conversion. These four columns follow the parent's columns and are read in the same order,
 * starting at the slot count that the parent returns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.library.units_library.time.Minute

open class SimpleTripConverter : AbstractSimpleItemConverter<SimpleTrip>() {

    override fun createInstance(id: Int): SimpleTrip {
        return SimpleTrip(id)
    }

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

    override fun convert(cursor: Cursor, entity: SimpleTrip): Int {
        var i = super.convert(cursor, entity)
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.distance = cursor.getDouble(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.difficulty = cursor.getInt(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            // A stored 0 counts as unset and is replaced by calculateTripDuration, so a row
            // holding 0 gets the computed time, while a row holding 45 becomes Minute(45).
            Minute(cursor.getLong(it)).also { minute ->
                entity.duration = if (minute.value == 0L) entity.calculateTripDuration() else minute
            }
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            // The reverse duration uses the same rule and falls back to calculateTripDuration, not
            // to the forward duration read above.
            Minute(cursor.getLong(it)).also { minute ->
                entity.reversed_duration = if (minute.value == 0L) entity.calculateTripDuration() else minute
            }
        }

        // Returns the parent count plus four.
        return i
    }
}
