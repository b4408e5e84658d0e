/*
 * Compares the last-modified times reported by an update model with the times stored for the local
 * databases. Both public methods use the same per-field test, so checkIfDatabasesAreActual returns
 * true exactly when getDatabaseTypesToDownload returns an empty list.
 */
package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

class UpdateTimeChecker {

    /**
     * Returns false at the first stale field, so the order of these checks changes only how many
     * comparisons run.
     */
    fun checkIfDatabasesAreActual(updateModel: UpdateTimeModel, databaseUpdateTime: DatabaseUpdateTime): Boolean {
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedTime, databaseUpdateTime.lastModifiedTime)) return false
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedBusTime, databaseUpdateTime.lastModifiedBusTime)) return false
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedQuestTime, databaseUpdateTime.lastModifiedQuestTime)) return false
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedStoreTime, databaseUpdateTime.lastModifiedStoreTime)) return false
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedContentTime, databaseUpdateTime.lastModifiedContentTime)) return false
        return true
    }

    /**
     * The set merges duplicates, so stale main, store and content times together still give a
     * single NORMAL. Insertion order is kept, so NORMAL, when present, comes before QUEST and
     * PUBLIC_TRANSPORT.
     */
    fun getDatabaseTypesToDownload(updateModel: UpdateTimeModel, databaseUpdateTime: DatabaseUpdateTime): List<TreespotDatabase> = buildSet {
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedTime, databaseUpdateTime.lastModifiedTime)) add(TreespotDatabase.NORMAL)
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedStoreTime, databaseUpdateTime.lastModifiedStoreTime)) add(TreespotDatabase.NORMAL)
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedContentTime, databaseUpdateTime.lastModifiedContentTime)) add(TreespotDatabase.NORMAL)
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedQuestTime, databaseUpdateTime.lastModifiedQuestTime)) add(TreespotDatabase.QUEST)
        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedBusTime, databaseUpdateTime.lastModifiedBusTime)) add(TreespotDatabase.PUBLIC_TRANSPORT)
    }.toList()

    /**
     * A null API time counts as current. Otherwise only equality counts, so an API time of 100
     * marks a database time of 90 or 110 as stale.
     */
    private fun checkIfTimeIsUpToDate(apiValue: Long?, dbValue: Long): Boolean =
        apiValue == null || dbValue == apiValue
}
