/*
 * Supplies the quest-specific hooks that AbstractDatabaseManager calls. It builds QuestUpdateApi
 * calls from the given Retrofit instance, one for the server's modification time and one for the
 * quest update records. An update is needed when the server's quest time differs from the one held
 * in memory, and saveUpdateTime stores that time afterwards.
 */
package pl.norririo.framework.treespot_quest_database

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_quest_database.network.QuestUpdateApi
import retrofit2.Call
import retrofit2.Retrofit

internal object QuestDatabaseManager: AbstractDatabaseManager() {

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> {
        return retrofit.create(QuestUpdateApi::class.java).fetchLastUpdateTime()
    }

    override fun fetchData(retrofit: Retrofit): Call<List<UpdateModel>> {
        return retrofit.create(QuestUpdateApi::class.java).fetchQuestData()
    }

    override fun compareTime(timeModel: UpdateTimeModel): Boolean {
        // A missing server time is read as 0, so it matches a stored 0 and reports no update. Any
        // difference, including an older server time, returns true.
        val timeServerQuest = timeModel.lastModifiedQuestTime ?: 0
        return timeServerQuest != memory.lastModifiedQuestTime
    }

    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        memory.lastModifiedQuestTime = (timeModel.lastModifiedQuestTime ?: 0)
    }

    override fun notifyDatabaseUpdated() {

    }

}
