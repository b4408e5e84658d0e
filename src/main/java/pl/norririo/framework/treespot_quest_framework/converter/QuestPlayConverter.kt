/*
 * Turns quest_play rows into QuestPlay objects. convert copies each present column into the entity
 * by its position in getColumns, and convertSingle reads only the first row of a cursor. Setting
 * quest before convertSingle lets an empty result yield a new play for that quest instead of a
 * bare instance with id 0.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.library.units_library.time.Second

class QuestPlayConverter : ConverterImpl<QuestPlay>() {
    /**
     * Read only by convertSingle, and only when the cursor is empty.
     */
    var quest: Quest? = null
    override fun createInstance(id: Int): QuestPlay {
        return QuestPlay(id)
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_play.quest_id",
            "quest_play.time_start",
            "quest_play.time_end",
            "quest_play.password",
            "quest_play.diplom",
            "quest_play.synchronized",
            "quest_play.score"
        )
    }

    override fun convert(cursor: Cursor, entity: QuestPlay): Int {
        indexes[0].let { if(it == -1) return@let; entity.questId = cursor.getInt(it) }
        indexes[1].let { if(it == -1) return@let; entity.timeStart = Second(cursor.getLong(it)) }
        indexes[2].let { if(it == -1) return@let; entity.timeEnd = Second(cursor.getLong(it)) }
        indexes[3].let { if(it == -1) return@let; entity.password = cursor.getNullableString(it) }
        indexes[4].let { if(it == -1) return@let; entity.diploma = cursor.getNullableString(it) }
        // Any nonzero stored value counts as synchronized, so 1 and 2 both give true.
        indexes[5].let { if(it == -1) return@let; entity.synchronized = cursor.getInt(it) != 0 }
        indexes[6].let { if(it == -1) return@let; entity.score = cursor.getInt(it) }

        return 7
    }

    override fun convertSingle(cursor: Cursor): QuestPlay {
        // The cursor is closed on both paths, so callers must not use it afterwards.
        if (cursor.count == 0) {
            cursor.close()
            return quest?.let { QuestPlay.create(it) } ?: createInstance(0)
        }
        // indexes is rebuilt here from the column names passed through removeTableName and
        // removeIfAlias, and must be set before convert reads it.
        indexes = prepareIndexes(cursor, getColumns().map {
            it.removeTableName().removeIfAlias()
        })
        cursor.moveToNext()
        // Without an id column the play gets id -1, unlike the 0 of the empty-cursor case.
        val play = createInstance(getIdIndex(cursor).let { if (it == -1) -1 else cursor.getInt(it) })
        convert(cursor, play)
        cursor.close()
        return play
    }
}
