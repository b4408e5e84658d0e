/*
 * Holds the SQL identifiers for the quest_game table and its translation table as compile-time
 * string constants. Each column is already qualified with its table name, so it can be used in
 * joined queries without ambiguity.
 */
package pl.norririo.framework.treespot_quest_database.tables

interface QuestGameTable {

    interface Columns {
        companion object {
            /**
             * Inside Columns, TABLE_NAME resolves to the outer companion's "quest_game", so this
             * yields "quest_game.id".
             */
            const val ID = TABLE_NAME + "." + "id"
            const val QUEST_ID = TABLE_NAME + "." + "quest_id"
            const val LATITUDE = TABLE_NAME + "." + "latitude"
            const val LONGITUDE = TABLE_NAME + "." + "longitude"
            const val PHOTO = TABLE_NAME + "." + "photo"
            const val RADIUS = TABLE_NAME + "." + "radius"
            const val AREA = TABLE_NAME + "." + "area"
            const val TIME_LIMIT = TABLE_NAME + "." + "time_limit"
            const val SCORE = TABLE_NAME + "." + "score"
            const val BONUS = TABLE_NAME + "." + "bonus"
            const val DISPLAY_MARKER = TABLE_NAME + "." + "display_marker"
            const val SEQUENCE = TABLE_NAME + "." + "sequence"
            const val DATE_ADD = TABLE_NAME + "." + "date_add"
            const val DATE_MODIFY = TABLE_NAME + "." + "date_modify"
        }
    }

    interface Translation {
        companion object {
            /**
             * This TABLE_NAME shadows the outer one within Translation, so NAME here becomes
             * "quest_game_translation.name".
             */
            const val TABLE_NAME = "quest_game_translation"
            const val NAME = TABLE_NAME + "." + "name"
            const val LANG = TABLE_NAME + "." + "lang"
            const val QUEST_GAME_ID = TABLE_NAME + "." + "quest_game_id"
            const val DESCRIPTION = TABLE_NAME + "." + "description"
        }
    }

    interface AddidionalColumns {
        companion object {
            /**
             * Unlike the other constants, this one carries no table prefix.
             */
            const val HAS_QUEST_PLAY_GAME = "has_quest_play_game"
        }
    }

    companion object {
        const val TABLE_NAME = "quest_game"
    }
}
