/*
 * Creates the database schema from a structure asset and records progress in DatabaseManagerMemory
 * under the configured database name. updateStructureFromAssets runs BEFORE_STRUCTURE_CREATED
 * interferers first. It returns early when the stored version already matches, unless forced;
 * otherwise it parses the file and executes each statement. On success it runs
 * AFTER_STRUCTURE_CREATED interferers, but not after a parse error. The interferers receive this
 * creator, so they can call saveStructure themselves.
 */
package pl.norririo.framework.core_database.databaseCreator

import android.app.Application
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.state.DatabaseState

class SimpleDatabaseCreator(
    private val databaseConfiguration: DatabaseConfiguration,
    private val treespotDatabaseHelper: TreespotDatabaseHelper,
    application: Application
) : DatabaseCreator {

    private val memory = DatabaseManagerMemory(application)

    fun updateStructureFromAssets(
        fileName: String = databaseConfiguration.databaseStructureFile,
        force: Boolean = false
    ): DatabaseState {

        executeInterferers(DatabaseInterferer.Type.BEFORE_STRUCTURE_CREATED)

        if (!force) {

            // On the early-return path the structure is taken as ready, and the data flag comes
            // from the stored saved-data record.
            if (memory.isLatestDatabaseStructure(databaseConfiguration.dataBaseName, databaseConfiguration.dataBaseVersion)) {

                executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
                return DatabaseState(true, memory.isDatabaseDataSaved(databaseConfiguration.dataBaseName))
            }
        }

        // The file is read through DatabaseApplication.application's assets, not the application
        // passed to the constructor.
        DatabaseApplication.application.assets.let {
            AssetsReader(it).read(fileName)
        }.let { TreespotParser.parseToStructure(it) }.let {

            when (it) {

                is DatabaseFetchResult.SctructureFetchSuccess -> {

                    saveStructure(it.structure)
                    memory.setDatabaseStructureSaved(databaseConfiguration.dataBaseName, true)
                    // A freshly written structure holds no data yet, so the data flag is cleared.
                    // lastModifiedTime is reset to 0, which forces a later data update to start
                    // over.
                    memory.setDatabaseDataSaved(databaseConfiguration.dataBaseName, false)
                    memory.setDatabaseVersion(databaseConfiguration.dataBaseName, databaseConfiguration.dataBaseVersion)
                    memory.lastModifiedTime = 0L

                    executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
                    return DatabaseState(true, false)
                }

                is DatabaseFetchResult.Error -> {

                    // Both flags are cleared so that the next call does not treat a failed
                    // structure as the latest one.
                    memory.setDatabaseStructureSaved(databaseConfiguration.dataBaseName, false)
                    memory.setDatabaseDataSaved(databaseConfiguration.dataBaseName, false)
                    return DatabaseState(false, false)
                }

                else -> {
                    throw IllegalStateException("Parse result has to be either StructureFetchSuccess or Error")
                }
            }
        }

    }

    /**
     * Selects interferers of the given type and runs them in ascending sequence order; for
     * example, sequences 3, 1, 2 run as 1, 2, 3.
     */
    private fun executeInterferers(type: DatabaseInterferer.Type) = databaseConfiguration.databaseInterferers
        .filter { it.type == type }
        .toMutableList()
        .let {
            if (it.size > 1) it.sortBy { it.sequence }
            it
        }
        .forEach {
            it.interfer(this)
        }

    override fun saveStructure(structure: List<String>) {

        // Called before opening the writable database, so the statements only run off the main
        // thread as that helper requires.
        treespotDatabaseHelper.checkIfOnWorkerThread()
        // Statements run in list order inside the transaction helper, since later statements may
        // depend on tables created by earlier ones.
        treespotDatabaseHelper.writableDatabase.transaction {
            structure.forEach { query ->
                execSQL(query)
            }
        }
    }

}
