/*
 * Supplies the Treespot steps of AbstractDatabaseManager's update handling: Retrofit calls to
 * UpdateApi for the last-update times and the update data, a check of three timestamps against the
 * shared memory object, saving those timestamps, and broadcasts when an update is finished.
 * compareTime and saveUpdateTime read and write the same three memory fields.
 */
package pl.norririo.framework.treespot_database

import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.network.UpdateApi

import retrofit2.Call
import retrofit2.Retrofit

object TreespotDatabaseManager : AbstractDatabaseManager() {

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> =
            retrofit.create(UpdateApi::class.java).fetchLastUpdateTime()

    override fun fetchData(retrofit: Retrofit): Call<List<UpdateModel>> =
            retrofit.create(UpdateApi::class.java).fetchData()

    /**
     * This is true when any of the three server timestamps differs from memory; a null server
     * value counts as 0, so null against a stored 0 does not count as a change.
     */
    override fun compareTime(timeModel: UpdateTimeModel): Boolean =
        (timeModel.lastModifiedTime ?: 0L) != memory.lastModifiedTime ||
                (timeModel.lastModifiedStoreTime ?: 0L) != memory.lastModifiedStoreTime ||
                (timeModel.lastModifiedContentTime ?: 0L) != memory.lastModifiedContentTime

    /**
     * Nulls are stored as 0, the same way compareTime reads them, so comparing this same model
     * afterwards returns false.
     */
    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        memory.lastModifiedTime = timeModel.lastModifiedTime ?: 0L
        memory.lastModifiedStoreTime = timeModel.lastModifiedStoreTime ?: 0L
        memory.lastModifiedContentTime = timeModel.lastModifiedContentTime ?: 0L
    }

    /**
     * Two separate results are pushed, "action_update_finished" first and then
     * "action_database_switched".
     */
    override fun notifyDatabaseUpdated() {
        UpdateFinishedGateway.pushNewUpdateResult("action_update_finished")
        UpdateFinishedGateway.pushNewUpdateResult("action_database_switched")
    }
}
