/*
 * Reads advertisement rows into Advertise entities created from their id. Seven columns are read
 * by position, and every text field may stay null.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import java.text.SimpleDateFormat
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Advertise

class AdvertiseConverter : ConverterImpl<Advertise>() {

    override fun createInstance(id: Int): Advertise = Advertise(id)

    override fun getColumns(): MutableList<String> = mutableListOf(
        "advertise_translation.title", "advertise_translation.description", "advertise.photo",
        "advertise.date_start", "advertise.date_end", "advertise.url", "advertise.slot"
    )

    override fun convert(cursor: Cursor, entity: Advertise): Int {
        getIndexes()[0].takeIf { it != -1 }?.let { entity.title = cursor.getNullableString(it) }
        getIndexes()[1].takeIf { it != -1 }?.let { entity.description = cursor.getNullableString(it) }
        getIndexes()[2].takeIf { it != -1 }?.let { entity.photo = cursor.getNullableString(it) }
        // Both dates are parsed with the yyyy-MM-dd pattern, not the format used by the
        // one-argument getDate, and a new formatter is built for each value.
        getIndexes()[3].takeIf { it != -1 }?.let { entity.dateStart = cursor.getDate(it, SimpleDateFormat("yyyy-MM-dd")) }
        getIndexes()[4].takeIf { it != -1 }?.let { entity.dateEnd = cursor.getDate(it, SimpleDateFormat("yyyy-MM-dd")) }
        getIndexes()[5].takeIf { it != -1 }?.let { entity.url = cursor.getNullableString(it) }
        getIndexes()[6].takeIf { it != -1 }?.let { entity.slot = cursor.getNullableString(it) }
        // Matches the seven entries of getColumns.
        return 7
    }
}
