/*
 * Maps a joined item query row onto an AbstractItem subclass. getColumns lists the columns it
 * wants, and convert reads them in the same order through getIndexes, where -1 marks a column the
 * query lacks and leaves that field unchanged. The count that convert returns tells subclasses
 * where their own columns begin. Phone text is split into formatted numbers, and the coordinates
 * become a position only when both are nonzero.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_treespot_framework.extensions.convertToNumber
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

abstract class AbstractItemConverter<T : AbstractItem> : ConverterImpl<T>() {

    /**
     * Order matters: convert reads each column by its place in this list, so adding or reordering
     * entries needs matching changes to the indexes in convert and to the count it returns.
     */
    override fun getColumns(): MutableList<String> =
        mutableListOf(
            "item_translation.name", "item.address", "item.category_id", "item.recommended", "item.latitude",
            "item.longitude", "item.parent_id", "item.postal_code", "item.www", "item.email", "city_name",
            "post_city_name", "item.date_expire", "item.date_modify", "item.date_add",
            "item_translation.description", "item.phone", "item.type", "event.date_start", "event.date_end",
            "event.object_id", "photo_id", "item.created_by_user_id", "is_in_planner"
        )

    override fun convert(cursor: Cursor, entity: T): Int {
        getIndexes()[0].takeIf { it != -1 }?.let { entity.name = cursor.getString(it) ?: ""}
        getIndexes()[1].takeIf { it != -1 }?.let { entity.address = cursor.getString(it) ?:""}
        getIndexes()[2].takeIf { it != -1 }?.let { entity.categoryId = cursor.getInt(it) }
        getIndexes()[3].takeIf { it != -1 }?.let { entity.recommended = cursor.getInt(it) }
        // The coordinates are kept in locals because the position is built only once both are
        // known; a missing column reads as 0.0.
        val latitude = getIndexes()[4].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        val longitude = getIndexes()[5].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
        getIndexes()[6].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        getIndexes()[7].takeIf { it != -1 }?.let { entity.postalCode = cursor.getString(it) ?: ""}
        getIndexes()[8].takeIf { it != -1 }?.let { entity.www = cursor.getString(it) ?: "" }
        getIndexes()[9].takeIf { it != -1 }?.let { entity.email = cursor.getString(it) ?: "" }
        getIndexes()[10].takeIf { it != -1 }?.let { entity.city = cursor.getNullableString(it) }
        getIndexes()[11].takeIf { it != -1}?.let { entity.postCity = cursor.getNullableString(it)}
        getIndexes()[12].takeIf { it != -1 }?.let { entity.dateExpire = cursor.getDate(it) }
        getIndexes()[13].takeIf { it != -1 }?.let { entity.dateModify = cursor.getDate(it) }
        getIndexes()[14].takeIf { it != -1 }?.let { entity.dateAdd = cursor.getDate(it) }
        getIndexes()[15].takeIf { it != -1 }?.let { entity.description = cursor.getString(it) ?: ""}
        // A null phone column becomes an empty string, which preparePhone turns into an empty
        // list.
        getIndexes()[16].takeIf { it != -1 }?.let { entity.phone = preparePhone(cursor.getString(it) ?: "") }
        // A null type is passed on as an empty string, not as null.
        getIndexes()[17].takeIf { it != -1 }?.let { entity.categoryType = CategoryType.fromString(cursor.getString(it) ?: "") }
        getIndexes()[18].takeIf { it != -1 }?.let { entity.dateStart = cursor.getDate(it) }
        getIndexes()[19].takeIf { it != -1 }?.let { entity.dateEnd = cursor.getDate(it) }
        getIndexes()[20].takeIf { it != -1 }?.let { entity.objectId = cursor.getInt(it) }
        getIndexes()[21].takeIf { it != -1}?.let { entity.photoId = cursor.getInt(it) }
        getIndexes()[22].takeIf { it != -1 }?.let { entity.createdByUserId = cursor.getInt(it) }
        getIndexes()[23].takeIf { it != -1 }?.let { entity.isInPlanner = cursor.getBoolean(it) }
        // Both coordinates must be nonzero, so a row with latitude 52.2 and longitude 0.0 leaves
        // the position as it was.
        if (latitude != 0.0 && longitude != 0.0) {
            entity.position = LatLng(latitude, longitude)
        }
        // Equals the 24 entries of getColumns; subclasses use it as the offset of their first own
        // column.
        return 24
    }

    /**
     * Comma-separated text gives one formatted number per piece, so "a,b" yields two entries; the
     * pieces are not trimmed here.
     */
    private fun preparePhone(rawPhone: String): List<String> = when {
        rawPhone.isEmpty() -> emptyList()
        !rawPhone.contains(',') -> listOf(parseNumber(rawPhone))
        else -> rawPhone.split(',').map { parseNumber(it) }
    }

    private fun parseNumber(rawPhone: String): String {
        var number = rawPhone.convertToNumber()
        // An 11-character result gets a plus sign and a space after its first two characters, so
        // 48123456789 becomes +48 123456789; other lengths are returned as converted.
        if (number.length == 11) number = StringBuilder().append("+" + number.substring(0, 2) + " ")
            .append(number.substring(2, number.length)).toString()
        return number
    }
}
