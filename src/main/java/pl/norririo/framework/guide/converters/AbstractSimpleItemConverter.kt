/*
 * Extends the multimedia item conversion with ten simple item columns, placed after the parent's
 * columns. convert lets the parent read its columns first and uses the count it returns as the
 * offset for this class's columns. It then returns the combined count, so further subclasses can
 * append their own columns the same way.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

abstract class AbstractSimpleItemConverter<T : AbstractSimpleItem> : ItemMultimediaConverter<T>() {

    override fun getColumns(): MutableList<String> = (super.getColumns() + listOf(
        "item_translation.name", "item.address", "city_name", "item.category_id", "item.recommended",
        "item.postal_code", "item.latitude", "item.longitude", "photo_id", "item.weight"
    )).toMutableList()

    override fun convert(cursor: Cursor, entity: T): Int {
        // If the parent consumed 3 columns, the name is read at index 3 and the weight at 12, and
        // 13 is returned.
        with(super.convert(cursor, entity)) {
            getIndexes()[this].takeIf { it != -1 }?.let { entity.name = cursor.getString(it) }
            getIndexes()[this + 1].takeIf { it != -1 }?.let { entity.address = cursor.getString(it) ?: "" }
            getIndexes()[this + 2].takeIf { it != -1 }?.let { entity.city = cursor.getString(it) ?: "" }
            getIndexes()[this + 3].takeIf { it != -1 }?.let { entity.categoryId = cursor.getInt(it) }
            getIndexes()[this + 4].takeIf { it != -1 }?.let { entity.recommended = cursor.getInt(it) }
            // Unlike the other text fields here, the postal code stays null when its column is
            // null.
            getIndexes()[this + 5].takeIf { it != -1 }?.let { entity.postalCode = cursor.getNullableString(it) }
            val latitude = getIndexes()[this + 6].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
            val longitude = getIndexes()[this + 7].takeIf { it != -1 }?.let { cursor.getDouble(it) } ?: 0.0
            getIndexes()[this + 8].takeIf { it != -1 }?.let { entity.photoId = cursor.getInt(it) }
            getIndexes()[this + 9].takeIf { it != -1 }?.let { entity.weight = cursor.getInt(it) }
            // This is the same rule as in the full item converter: a zero in either coordinate
            // leaves the position unset.
            if (latitude != 0.0 && longitude != 0.0) {
                entity.position = LatLng(latitude, longitude)
            }
            return this + 10
        }
    }
}
