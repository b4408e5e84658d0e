/*
 * Converts quiz tasks like QuestTaskConverter, then raises a score of 0 to 1, returning the base
 * column count unchanged.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor

import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

class QuizTaskConverter : QuestTaskConverter() {
    override fun convert(cursor: Cursor, entity: QuestTask): Int {
        return super.convert(cursor, entity).also {
            if (entity.score == 0)
                entity.score = 1
        }

    }
}
