/*
 * Maps cursor rows onto VenueShowTime entities keyed by venue_show_time.show_item_id. getColumns
 * lists the venue id, the time and the translated item name. convert copies each column that has a
 * resolved position into the entity and skips positions marked -1, leaving those fields unchanged.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.repertoire.entities.VenueShowTime

class VenueShowTimeConverter : ConverterImpl<VenueShowTime>() {

    override fun getIdIndex(cursor: Cursor): Int {
        return cursor.getIndexFromTreespotColumn("venue_show_time.show_item_id")
    }

    override fun createInstance(id: Int): VenueShowTime = VenueShowTime(id)

    override fun getColumns(): MutableList<String> {
        // convert reads these by position, indexes[0] to indexes[2], so this order must match it,
        // as must the count of 3 that convert returns.
        return mutableListOf(
            "venue_show_time.venue_item_id",
            "venue_show_time.time",
            "item_translation.name"
        )
    }

    override fun convert(cursor: Cursor, entity: VenueShowTime): Int {
        if (indexes[0] != -1) {
            entity.venueItemId = cursor.getInt(indexes[0])
        }
        if (indexes[1] != -1) {
            // Unlike the release dates in ShowConverter, time is read with getDate and no explicit
            // date pattern.
            entity.time = cursor.getDate(indexes[1])
        }
        if (indexes[2] != -1) {
            entity.venueName = cursor.getNullableString(indexes[2])
        }
        // Number of columns consumed by this converter
        return 3
    }

}
