/*
 * Maps a cursor row from quest_game, its translation and a has_quest_play_game flag onto a
 * QuestGame entity. convert reads the columns in getColumns order with a running index and skips
 * any column whose index is -1, so that list and the reads must change together. Coordinates and
 * the area JSON are collected first and applied at the end. The position is set only when both
 * coordinates are non-zero. The area goes through prepareArea, which picks an AreaType from the
 * JSON's type code.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

class QuestGameConverter : ConverterImpl<QuestGame>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_game.quest_id"
            , "quest_game_translation.name"
            , "quest_game_translation.description"
            , "quest_game.sequence"
            , "quest_game.latitude"
            , "quest_game.longitude"
            , "quest_game.photo"
            , "quest_game.bonus"
            , "quest_game.time_limit"
            , "quest_game.radius"
            , "quest_game.display_marker"
            , "quest_game.area"
            , "quest_game.score",
            "quest_game.date_add",
            "quest_game.date_modify",
            "has_quest_play_game"
        )
    }

    override fun createInstance(id: Int): QuestGame {
        return QuestGame(id)
    }

    /**
     * Returns 16, one past the last of the 16 listed columns.
     */
    override fun convert(cursor: Cursor, entity: QuestGame): Int {
        var i = 0
        if (getIndexes()[i] != -1)
            entity.questId = cursor.getInt(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.name = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.description = cursor.getNullableString(getIndexes()[i])
        i++
        if (getIndexes()[i] != -1)
            entity.sequence = cursor.getInt(getIndexes()[i])
        i++
        // Lat parsing
        val latIndex = getIndexes()[i]
        val lat = if (latIndex != -1) cursor.getDouble(latIndex) else 0.0
        i++
        // Lng parsing
        val lngIndex = getIndexes()[i]
        val lng = if (lngIndex != -1) cursor.getDouble(lngIndex) else 0.0
        i++
        // photo
        if (getIndexes()[i] != -1)
            entity.photo = cursor.getNullableString(getIndexes()[i])
        i++
        // bonus
        if (getIndexes()[i] != -1)
            entity.bonus = cursor.getNullableString(getIndexes()[i])
        i++
        // time limit
        if (getIndexes()[i] != -1)
            entity.timeLimit = cursor.getInt(getIndexes()[i])
        i++
        // radius
        if (getIndexes()[i] != -1)
            entity.radius = cursor.getInt(getIndexes()[i])
        i++
        // marker
        if (getIndexes()[i] != -1)
            entity.displayMarker = cursor.getInt(getIndexes()[i])
        i++
        // Area
        val areaJson = if (getIndexes()[i] != -1) cursor.getNullableString(getIndexes()[i]) ?: "" else ""
        i++
        // Score
        if (getIndexes()[i] != -1)
            entity.score = cursor.getInt(getIndexes()[i])
        i++
        // date add
        if (getIndexes()[i] != -1)
            entity.dateAdd = cursor.getDate(getIndexes()[i])
        i++
        // date modify
        if (getIndexes()[i] != -1)
            entity.dateModify = cursor.getDate(getIndexes()[i])
        i++
        // has quest play game
        if (getIndexes()[i] != -1)
            // The flag has no entity field, so it is stored in customAttributes under its column
            // name, has_quest_play_game. It is kept as a Boolean, and any non-zero integer is
            // true.
            entity.customAttributes[getColumns()[i]] = cursor.getInt(getIndexes()[i])!=0

        // Position
        if (lat != 0.0 && lng != 0.0)
            entity.position = LatLng(lat, lng)

        // Area is always assigned, so a row without an area column resets it to DONT_SHOW.
        entity.area = prepareArea(areaJson)

        return i + 1
    }

    /**
     * A non-empty string must parse as Area. Type 1 becomes SHOW_IN_RANGE and type 2 becomes
     * ALWAYS_SHOW, both centred on lat and lon with the given radius. Any other type is DONT_SHOW.
     */
    private fun prepareArea(areaJson: String): AreaType {
        var areaType:AreaType
        if (areaJson.isEmpty()) {
            areaType = AreaType.DONT_SHOW
        } else {
            // Gson fills the Area fields by name: type, lat, lon and radius.
            val area = Gson().fromJson(areaJson, Area::class.java)
            areaType = when(area.type){
                1-> { //in range
                    AreaType.SHOW_IN_RANGE(LatLng(area.lat, area.lon), area.radius)
                }
                2-> { //always
                    AreaType.ALWAYS_SHOW(LatLng(area.lat, area.lon), area.radius)
                }
                else->{
                    AreaType.DONT_SHOW
                }
            }
        }
        return areaType
    }

}
