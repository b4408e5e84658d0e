/*
 * Keeps database manager state in one private SharedPreferences file. This covers the selected
 * group id, a first-database flag and last-modified timestamps for several data kinds. It also
 * holds per-database structure, data and version entries keyed by database name. Writes use apply,
 * so they are queued rather than written before the call returns.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import pl.norririo.library.android_shared_preferences_library.Preferences

class DatabaseManagerMemory : Preferences, DatabaseUpdateTime {

    companion object {
        const val IS_FIRST_DATABASE = "is_first_database"
        const val IS_PLANNER_CREATED = "is_planner_created"
        const val LAST_MODIFIED_TIME = "last_modified_time"
        const val LAST_MODIFIED_BUS_TIME = "last_modified_bus_time"
        const val LAST_MODIFIED_QUEST_TIME = "last_modified_quest_time"
        const val LAST_MODIFIED_STORE_TIME = "last_modified_store_time"
        const val LAST_MODIFIED_CONTENT_TIME = "last_modified_content_time"
        const val CURRENT_GROUP_ID = "current_group_id"
    }

    /**
     * Accepting any SharedPreferences lets callers supply their own store; the Application
     * constructor always uses the fixed file name.
     */
    constructor(preferences: SharedPreferences) : super(preferences)

    constructor(application: Application) : this(
            application.getSharedPreferences(
                    "global_treespot_database_manager_preferences", Context.MODE_PRIVATE
            )
    )

    /**
     * Defaults to 1, the group AbstractDatabaseManager.initialize looks for when nothing has been
     * stored.
     */
    var currentGroupId by IntPref(CURRENT_GROUP_ID, 1)
    var isFirstDatabase by Preferences.BoolPref(IS_FIRST_DATABASE, true)
    override var lastModifiedTime by LongPref(LAST_MODIFIED_TIME, 0L)
    override var lastModifiedBusTime by LongPref(LAST_MODIFIED_BUS_TIME, 0L)
    override var lastModifiedQuestTime by LongPref(LAST_MODIFIED_QUEST_TIME, 0L)
    override var lastModifiedStoreTime by LongPref(LAST_MODIFIED_STORE_TIME, 0L)
    override var lastModifiedContentTime by LongPref(LAST_MODIFIED_CONTENT_TIME, 0L)

    @Deprecated("Check PlannerInterferer, that value may be negative event if planner is created")
    var isPlannerCreated by BoolPref(IS_PLANNER_CREATED, false)

    /**
     * The key is the name plus "_structure", so "trees1.db" is stored under "trees1.db_structure".
     */
    fun setDatabaseStructureSaved(dataBaseName: String, saved: Boolean) {
        editor.putBoolean("${dataBaseName}_structure", saved).apply()
    }

    fun isDatabaseStructureSaved(dataBaseName: String): Boolean {
        return prefs.getBoolean("${dataBaseName}_structure", false)
    }

    fun setDatabaseDataSaved(dataBaseName: String, saved: Boolean) {
        editor.putBoolean("${dataBaseName}_data", saved).apply()
    }

    fun setDatabaseVersion(dataBaseName: String, version: Int) {
        editor.putInt("${dataBaseName}_version", version).apply()
    }

    fun isDatabaseDataSaved(dataBaseName: String): Boolean {
        return prefs.getBoolean("${dataBaseName}_data", false)
    }

    /**
     * A version that was never stored reads as 1, so version 1 counts as latest before any
     * setDatabaseVersion call.
     */
    fun isLatestDatabaseStructure(dataBaseName: String, dataBaseVersion: Int): Boolean {
        return dataBaseVersion == prefs.getInt("${dataBaseName}_version", 1)
    }
}
