/*
 * Result of DatabaseAssetsUpdater.update: saved with an optional time model, failed, or skipped.
 */
package pl.norririo.framework.core_database.databaseAssetsUpdater

import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

sealed class UpdateResponse {

    class Success(val timeModel: UpdateTimeModel?) : UpdateResponse()
    class Error(throwable: Throwable? = null) : UpdateResponse()
    object NotNeeded : UpdateResponse()
}
