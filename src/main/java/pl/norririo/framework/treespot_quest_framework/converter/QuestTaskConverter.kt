/*
 * Copies quest task columns onto a QuestTask, including the translated text from a joined
 * quest_task_translation table. Each field is set only when its index is not -1. The class is open
 * so subclasses can adjust the result, as QuizTaskConverter does after calling convert.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskTypeConverter

open class QuestTaskConverter : ConverterImpl<QuestTask>() {

    override fun createInstance(id: Int): QuestTask {
        return QuestTask(id)
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "quest_task.quest_game_id",
            "quest_task_translation.text",
            "quest_task.sequence",
            "quest_task.type",
            "quest_task.attachment",
            "quest_task.data",
            "quest_task.score",
            "quest_task.required",
            "quest_task.date_add",
            "quest_task.date_modify",
        )
    }

    override fun convert(cursor: Cursor, entity: QuestTask): Int {
        indexes[0].let { if (it == -1) return@let;entity.questGameId = cursor.getInt(it) }
        indexes[1].let { if (it == -1) return@let;entity.text = cursor.getNullableString(it) }
        indexes[2].let { if (it == -1) return@let;entity.sequence = cursor.getInt(it) }
        indexes[3].let {
            // The stored integer is mapped to a task type by QuestTaskTypeConverter rather than
            // kept as a number.
            if (it == -1) return@let;entity.type = QuestTaskTypeConverter.getQuestTypeByIndex(cursor.getInt(it))
        }
        indexes[4].let { if (it == -1) return@let;entity.attachment = cursor.getNullableString(it) }
        indexes[5].let { if (it == -1) return@let;entity.data = cursor.getNullableString(it) }
        indexes[6].let { if (it == -1) return@let;entity.score = cursor.getInt(it) }
        // Any nonzero value marks the task as required.
        indexes[7].let { if (it == -1) return@let;entity.required = cursor.getInt(it) != 0 }
        indexes[8].let { if (it == -1) return@let;entity.dateAdd = cursor.getDate(it) }
        indexes[9].let { if (it == -1) return@let;entity.dateModify = cursor.getDate(it) }
        // 10 matches the entries in getColumns, and subclasses that call super receive this same
        // count.
        return 10
    }
}
