/*
 * Loads bundled data from the asset file named by the database configuration into an already
 * structured database. update refuses to run until the structure is ready, and it skips the work
 * when data is already marked ready unless force is set. A successfully parsed data result is
 * saved through Saver. The database state and the persisted saved-data flag are then both marked
 * true, and the update time is read from assets. Any other parse result becomes an Error response.
 */
package pl.norririo.framework.core_database.databaseAssetsUpdater

import android.content.Context
import com.squareup.moshi.Moshi
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.framework.core_database.updater.state.DatabaseState

class DatabaseAssetsUpdater(private var controlledDatabase: ControlledDatabase, context: Context) {

    private val saver = Saver(controlledDatabase)
    private val assetsReader = AssetsReader(context.assets)

    fun update(force: Boolean = false): UpdateResponse {

        // The structure check comes before the force check, so even a forced update fails without
        // a structure.
        if (!controlledDatabase.currentState.structureReady) {
            IllegalStateException("Cannot update database if structure is not ready!").also {
                it.printStackTrace()
            }.let { return UpdateResponse.Error(it) }
        }

        if (!force) {
            if (controlledDatabase.currentState.dataReady) return UpdateResponse.NotNeeded
        }

        assetsReader.read(controlledDatabase.databaseConfiguration.databaseDataFile).let {
            TreespotParser.parseIntoUpdateModel(it)
        }.let {
            return when (it) {
                is DatabaseFetchResult.DataFetchSuccess -> {
                    saver.saveData(it.data)
                    controlledDatabase.setDatabaseState(DatabaseState(true, true))
                    controlledDatabase.databaseManager.memory.setDatabaseDataSaved(
                        controlledDatabase.databaseConfiguration.dataBaseName, true
                    )
                    UpdateResponse.Success(getUpdateTimeModel())
                }
                is DatabaseFetchResult.Error -> {
                    UpdateResponse.Error(it.throwable)
                }
                is DatabaseFetchResult.SctructureFetchSuccess -> {
                    // A structure result is unexpected for a data file and yields an Error that
                    // carries no throwable.
                    UpdateResponse.Error()
                }
            }
        }

    }

    /**
     * Returns null, after printing the stack trace, if update_time.json cannot be read or parsed,
     * so Success may carry a null time model.
     */
    private fun getUpdateTimeModel() = try {

        assetsReader.read("update_time.json").let {
            Moshi.Builder().build().adapter(UpdateTimeModel::class.java).fromJson(it)
        }

    } catch (e: Throwable) {
        e.printStackTrace()

        null
    }
}
