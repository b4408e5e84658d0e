/*
 * Names the quest_level table and its translation table as constants, with each column prefixed by
 * its own table: MIN_VALUE is "quest_level.min_value" and NAME is "quest_level_translation.name".
 */
package pl.norririo.framework.treespot_quest_database.tables

interface QuestLevelTable {

    interface Columns {
        companion object {
            const val ID = TABLE_NAME + "." + "id"
            const val MIN_VALUE = TABLE_NAME + "." + "min_value"
        }
    }

    interface Translation {
        companion object {
            const val TABLE_NAME = "quest_level_translation"
            const val NAME = TABLE_NAME + "." + "name"
            const val LANG = TABLE_NAME + "." + "lang"
            const val QUEST_LEVEL_ID = TABLE_NAME + "." + "quest_level_id"
        }
    }

    companion object {
        const val TABLE_NAME = "quest_level"
    }
}
