/*
 * Maps a database cursor row, joined from quest and quest_translation, onto a Quest entity.
 * getColumns lists the columns in a fixed order, and convert walks that same order with a running
 * index. Both lists must stay in step when a column is added or moved. A column whose index is -1
 * is skipped, and the entity keeps its old value for that field.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.library.units_library.time.Minute

class QuestConverter : ConverterImpl<Quest>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_translation.name"
            , "quest_translation.description"
            , "quest_translation.password"
            , "quest.photo"
            , "quest.bonus"
            , "quest.online"
            , "quest.latitude"
            , "quest.longitude"
            , "quest.distance"
            , "quest.duration"
            , "quest.date_publish"
            , "quest.date_expire"
            , "quest.date_finish"
            , "quest.date_modify"
            , "quest.created_by_user_id"
        )
    }

    override fun createInstance(id: Int): Quest {
        return Quest(id)
    }

    /**
     * Columns are read in getColumns order, and the returned value, 15, is one past the last
     * column read.
     */
    override fun convert(cursor: Cursor, entity: Quest): Int {
        var i = 0
        if (getIndexes()[i] != -1)
            entity.name = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.description = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.password = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.photo = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.bonus = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            // Stored as an integer; any non-zero value means online.
            entity.online = cursor.getInt(getIndexes()[i]) != 0
        i++
        // latitude; the position is set only when both coordinates are non-zero
        val latIndex = getIndexes()[i]
        // Coordinates are held in locals and applied only at the end, after all other fields.
        val lat = if(latIndex != -1) cursor.getDouble(latIndex) else 0.0

        i++
        // longitude
        val lngIndex = getIndexes()[i]
        val lng = if(lngIndex != -1) cursor.getDouble(lngIndex) else 0.0

        i++
        if (getIndexes()[i] != -1)
            entity.distance = cursor.getDouble(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            // The stored number is wrapped as minutes.
            entity.duration = Minute(cursor.getLong(getIndexes()[i]))
        i++
        if (getIndexes()[i] != -1)
            entity.datePublish = cursor.getDate(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.dateExpire = cursor.getDate(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.dateFinish = cursor.getDate(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.dateModify = cursor.getDate(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.createdByUserId = cursor.getInt(getIndexes()[i])

        // So a row with latitude 0.0 and longitude 21.0 leaves position unset. A coordinate whose
        // column index is -1 counts as 0.0.
        if (lat != 0.0 && lng != 0.0)
            entity.position =
                LatLng(lat, lng)

        return i + 1
    }

}
