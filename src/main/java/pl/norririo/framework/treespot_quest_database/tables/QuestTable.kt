/*
 * Gathers the table-qualified column names of the quest table and the quest_translation table as
 * compile-time constants for building SQL.
 */
package pl.norririo.framework.treespot_quest_database.tables

interface QuestTable {

    interface Columns {
        companion object {
            /**
             * TABLE_NAME here is the outer "quest", so each Columns constant reads like
             * "quest.date_publish".
             */
            const val ID = TABLE_NAME + "." + "id"
            const val PHOTO = TABLE_NAME + "." + "photo"
            const val DATE_PUBLISH = TABLE_NAME + "." + "date_publish"
            const val DATE_FINISH = TABLE_NAME + "." + "date_finish"
            const val DATE_MODIFY = TABLE_NAME + "." + "date_modify"
            const val LATITUDE = TABLE_NAME + "." + "latitude"
            const val LONGITUDE = TABLE_NAME + "." + "longitude"
            const val CREATED_BY_USER_ID = TABLE_NAME + "." + "created_by_user_id"
            const val ONLINE = TABLE_NAME + "." + "online"
            const val DURATION = TABLE_NAME + "." + "duration"
            const val DISTANCE = TABLE_NAME + "." + "distance"
            const val BONUS = TABLE_NAME + "." + "bonus"
            const val DATE_EXPIRE = TABLE_NAME + "." + "date_expire"
        }
    }

    interface Translation {
        companion object {
            /**
             * Declaring TABLE_NAME again inside Translation shadows "quest", so PASSWORD resolves
             * to "quest_translation.password" and not "quest.password". Without this line every
             * Translation constant would point at the quest table instead.
             */
            const val TABLE_NAME = "quest_translation"
            const val QUEST_ID = TABLE_NAME + "." + "quest_id"
            const val NAME = TABLE_NAME + "." + "name"
            const val LANG = TABLE_NAME + "." + "lang"
            const val DESCRIPTION = TABLE_NAME + "." + "description"
            const val PASSWORD = TABLE_NAME + "." + "password"
        }
    }

    companion object {
        const val TABLE_NAME = "quest"
    }
}
