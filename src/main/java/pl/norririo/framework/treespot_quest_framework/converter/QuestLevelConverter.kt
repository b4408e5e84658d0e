/*
 * Maps one row of a quest level query, joined with its translation table, onto a QuestLevel.
 * indexes holds one cursor position per entry of getColumns, in the same order, and -1 marks a
 * column the query did not return.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel

class QuestLevelConverter: ConverterImpl<QuestLevel>() {
    override fun createInstance(id: Int): QuestLevel {
        return QuestLevel(id)
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_level.id",
            "quest_level.min_value",
            "quest_level_translation.name"
        )
    }

    override fun convert(cursor: Cursor, entity: QuestLevel): Int {
        indexes[0].let {
            if (it == -1) return@let
            entity.id = cursor.getInt(it)
        }
        indexes[1].let {
            if (it == -1) return@let
            entity.minValue = cursor.getInt(it)
        }
        indexes[2].let {
            if (it == -1) return@let
            entity.name = cursor.getNullableString(it)
        }
        // 3 equals the number of entries in getColumns, so it must change whenever a column is
        // added or removed.
        return 3
    }

}
