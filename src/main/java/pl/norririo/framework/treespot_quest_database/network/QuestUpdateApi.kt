/*
 * Declares the two Retrofit GET endpoints, resolved against the Retrofit base URL, that
 * QuestDatabaseManager turns into calls for the last modification times and the list of quest
 * update records.
 */
package pl.norririo.framework.treespot_quest_database.network

import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import retrofit2.Call
import retrofit2.http.GET

internal interface QuestUpdateApi {

    @GET("update/modifiedAt")
    fun fetchLastUpdateTime(): Call<UpdateTimeModel>

    @GET("quest/update")
    fun fetchQuestData(): Call<List<UpdateModel>>
}
