/*
 * Maps cursor rows onto Show entities. getIdIndex locates the row's id column, createInstance
 * builds an empty Show for that id, and convert fills its fields from the nineteen columns that
 * getColumns lists. convert reads positions from indexes in the same order that getColumns names
 * the columns. A position of -1 is skipped, so that field keeps its current value.
 */
package pl.norririo.framework.repertoire.converters

import android.database.Cursor
import java.text.SimpleDateFormat
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.library.units_library.time.Minute

class ShowConverter : ConverterImpl<Show>() {

    override fun getIdIndex(cursor: Cursor): Int {
        // The id is looked up by the qualified name show.item_id, which is not one of the
        // getColumns entries.
        return cursor.getIndexFromTreespotColumn("show.item_id")
    }

    override fun getColumns(): MutableList<String> {
        // Order matters here, because convert reads indexes[0] as show.type through indexes[18] as
        // show.url. Inserting or moving an entry means shifting every later index in convert and
        // keeping the returned count in step. The genre name is aliased to venue_genre_name.
        return mutableListOf(
            "show.type",
            "show.original_title",
            "item_translation.name",
            "item_translation.description",
            "venue_genre_translation.name as venue_genre_name",
            "photo_id",
            "show.director",
            "show.writer",
            "show.cinematography",
            "show.music",
            "show.author",
            "show.design",
            "show.cast",
            "show.country",
            "show.production_year",
            "show.release_date",
            "show.release_date_pl",
            "show.duration",
            "show.url"
        )
    }

    override fun createInstance(id: Int): Show = Show(id)

    override fun convert(cursor: Cursor, entity: Show): Int {
        // Each read is guarded by a check against -1, so a column with no resolved position leaves
        // the entity's field untouched instead of overwriting it.
        if (indexes[0] != -1) {
            entity.type = cursor.getNullableString(indexes[0])
        }
        if (indexes[1] != -1) {
            entity.originalTitle = cursor.getNullableString(indexes[1])
        }
        if (indexes[2] != -1) {
            entity.title = cursor.getNullableString(indexes[2])
        }
        if (indexes[3] != -1) {
            entity.description = cursor.getNullableString(indexes[3])
        }
        if (indexes[4] != -1) {
            entity.genre = cursor.getNullableString(indexes[4])
        }
        if (indexes[5] != -1) {
            // photo_id is listed without a table prefix, unlike the other columns, and is read as
            // an int.
            entity.photoId = cursor.getInt(indexes[5])
        }
        if (indexes[6] != -1) {
            entity.director = cursor.getNullableString(indexes[6])
        }
        if (indexes[7] != -1) {
            entity.writer = cursor.getNullableString(indexes[7])
        }
        if (indexes[8] != -1) {
            entity.cinematography = cursor.getNullableString(indexes[8])
        }
        if (indexes[9] != -1) {
            entity.music = cursor.getNullableString(indexes[9])
        }
        if (indexes[10] != -1) {
            entity.author = cursor.getNullableString(indexes[10])
        }
        if (indexes[11] != -1) {
            entity.design = cursor.getNullableString(indexes[11])
        }
        if (indexes[12] != -1) {
            entity.cast = cursor.getNullableString(indexes[12])
        }
        if (indexes[13] != -1) {
            entity.country = cursor.getNullableString(indexes[13])
        }
        if (indexes[14] != -1) {
            entity.productionYear = cursor.getInt(indexes[14])
        }
        if (indexes[15] != -1) {
            // Both release dates are parsed with the day-level pattern yyyy-MM-dd, for example
            // text such as 2019-03-08. A new formatter is built for each read.
            entity.releaseDate = cursor.getDate(indexes[15], SimpleDateFormat("yyyy-MM-dd"))
        }
        if (indexes[16] != -1) {
            entity.releaseDatePl = cursor.getDate(indexes[16], SimpleDateFormat("yyyy-MM-dd"))
        }
        if (indexes[17] != -1) {
            // The stored number is wrapped as a count of minutes, so a value of 125 becomes
            // Minute(125).
            entity.duration = Minute(cursor.getLong(indexes[17]))
        }
        if (indexes[18] != -1) {
            entity.url = cursor.getNullableString(indexes[18])
        }
        // Number of columns consumed by this converter
        return 19
    }
}
