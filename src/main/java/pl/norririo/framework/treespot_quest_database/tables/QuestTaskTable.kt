/*
 * Supplies table-qualified column names for quest_task and quest_task_translation as compile-time
 * constants for building SQL against them.
 */
package pl.norririo.framework.treespot_quest_database.tables

interface QuestTaskTable {

    interface Columns {
        companion object {
            const val ID = TABLE_NAME + "." + "id"
            const val TYPE = TABLE_NAME + "." + "type"
            const val DATA = TABLE_NAME + "." + "data"
            /**
             * Resolves to "quest_task.quest_game_id". ATTACHMENT and the other Columns constants
             * follow the same pattern with the outer TABLE_NAME.
             */
            const val QUEST_GAME_ID = TABLE_NAME + "." + "quest_game_id"
            const val REQUIRED = TABLE_NAME + "." + "required"
            const val SCORE = TABLE_NAME + "." + "score"
            const val SEQUENCE = TABLE_NAME + "." + "sequence"
            const val DATE_ADD = TABLE_NAME + "." + "date_add"
            const val DATE_MODIFY = TABLE_NAME + "." + "date_modify"
            const val  ATTACHMENT= TABLE_NAME + "." + "attachment"
        }
    }

    interface Translation {
        companion object {
            /**
             * Shadows the outer TABLE_NAME, so TEXT becomes "quest_task_translation.text" and
             * QUEST_TASK_ID becomes "quest_task_translation.quest_task_id".
             */
            const val TABLE_NAME = "quest_task_translation"
            const val TEXT = TABLE_NAME + "." + "text"
            const val LANG = TABLE_NAME + "." + "lang"
            const val QUEST_TASK_ID = TABLE_NAME + "." + "quest_task_id"
        }
    }

    companion object {
        const val TABLE_NAME = "quest_task"
    }
}
