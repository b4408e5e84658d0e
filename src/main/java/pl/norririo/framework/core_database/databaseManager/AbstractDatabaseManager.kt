/*
 * Chooses a database configuration for the group id kept in preferences, builds a
 * ControlledDatabase from it on demand, and refreshes that database from a Retrofit API.
 * initialize must run first, because it sets the application, the configuration list and the
 * chosen configuration. updateFromApi reports task states, fetches an update time and asks the
 * subclass whether an update is needed. It then downloads and saves the data, stores the time,
 * marks the database as complete and notifies the subclass.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core.extensions.executeAsResponseModel
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.library.state.ResponseModel
import retrofit2.Call
import retrofit2.Retrofit

abstract class AbstractDatabaseManager : ModulesInitializator<DatabaseManagerInitializator> {

    /**
     * Set only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var foundDatabase: DatabaseConfiguration

    /**
     * Cache shared by createDatabase and currentDatabase; it stays null until one of them runs.
     */
    private var nullableCurrentDatabase: ControlledDatabase? = null

    var wasUpdated = false
    lateinit var application: Application

    /**
     * Lazy, so application must be assigned before the first read; initialize does this before it
     * reads currentGroupId.
     */
    val memory: DatabaseManagerMemory by lazy { DatabaseManagerMemory(application) }

    /**
     * Group ids are taken as 1-based positions in configurations, so group 2 maps to index 1.
     * Lazy, so the value is fixed at the first read and later group switches do not change it.
     */
    val baseUrl: String by lazy { configurations[memory.currentGroupId - 1].apiBaseAddress }

    abstract fun notifyDatabaseUpdated()

    /**
     * Replaces any cached database with a newly built one.
     */
    fun createDatabase() {
        nullableCurrentDatabase = prepareDatabase(foundDatabase)
    }

    override fun initialize(initializator: DatabaseManagerInitializator): AbstractDatabaseManager {
        application = initializator.app
        configurations = initializator.databaseConfigurations
        // Fails when no configuration matches the stored group id, which is 1 on a fresh install.
        foundDatabase = configurations.firstOrNull { it.groupdId == memory.currentGroupId }
                ?: throw RuntimeException("Inconsistent in database configurations (check DatabaseConfiguration list from TreespotApplication)")
        return this
    }

    lateinit var configurations: List<DatabaseConfiguration>

    val currentDatabase: ControlledDatabase
        get() {
            // The first read builds the database and caches it.
            return nullableCurrentDatabase ?: prepareDatabase(foundDatabase).apply { nullableCurrentDatabase = this }
        }

    val lastUpdateTime: Long
        get() = memory.lastModifiedTime

    /**
     * Only writes the preference; foundDatabase and the cached database keep the old group until
     * initialize runs again.
     */
    fun switchDatabaseGroup(groupId: Int) {
        memory.currentGroupId = groupId
    }

    private fun addSufixToName(dataBaseName: String, suffix: String): String {
        // "trees.db" becomes "trees" and then "trees1.db"; "trees" also gives "trees1.db".
        val clearName = if (dataBaseName.endsWith(".db")) dataBaseName.replace(".db", "") else dataBaseName
        return clearName + suffix + ".db"
    }

    private fun prepareDatabase(foundDatabase: DatabaseConfiguration): ControlledDatabase {
        // copy keeps every other configuration field and only renames the file.
        val newDatabase = foundDatabase.copy(dataBaseName = addSufixToName(foundDatabase.dataBaseName, "1"))
        return createDatabase(newDatabase)
    }

    private fun createDatabase(foundConfiguration: DatabaseConfiguration): ControlledDatabase {
        return ControlledDatabase(foundConfiguration, this, application)
    }

    fun updateFromApi(
            taskReceiver: (taskState: TaskState) -> Unit,
            retrofit: Retrofit
    ): Boolean {

        taskReceiver(TreespotDatabaseUpdater.updateCheckTask)
        // Reading currentDatabase here builds and caches the database if it does not exist yet.
        val saver = Saver(currentDatabase)

        // InProgress returns false without updating. Failure rethrows to the caller, so no task
        // state after the check is reported.
        return when (val timeResponse = fetchUpdateTime(retrofit).executeAsResponseModel()) {
            is ResponseModel.InProgress -> false
            is ResponseModel.Success -> {
                updateDatabase(taskReceiver, timeResponse.data, saver, retrofit)
            }
            is ResponseModel.Failure -> { throw timeResponse.error }
        }
    }

    private fun updateDatabase(taskReceiver: (taskState: TaskState) -> Unit, data: UpdateTimeModel, saver: Saver, retrofit: Retrofit): Boolean {
        // compareTime returning true means the remote data is newer and must be downloaded.
        return if (compareTime(data)) {
            taskReceiver(TreespotDatabaseUpdater.downloadTask)
            // An InProgress download returns true even though nothing has been saved.
            when (val responseModelApp = fetchData(retrofit).executeAsResponseModel()) {
                is ResponseModel.InProgress -> true
                is ResponseModel.Success -> {
                    // The update time is stored only after saveData returns, so a throwing save
                    // leaves the old time and the next call downloads again.
                    saver.saveData(responseModelApp.data, true, taskReceiver)
                    saveUpdateTime(data)
                    setCompletedState()
                    notifyDatabaseUpdated()
                    true
                }
                is ResponseModel.Failure -> { throw responseModelApp.error }
            }

        } else {
            taskReceiver(TreespotDatabaseUpdater.updateNotNeededTask)
            false
        }
    }

    private fun setCompletedState() {
        // These flags use the suffixed file name, such as "trees1.db", not the name given in the
        // configuration.
        memory.setDatabaseDataSaved(
                currentDatabase.databaseConfiguration.dataBaseName,
                true
        )
        memory.setDatabaseStructureSaved(
                currentDatabase.databaseConfiguration.dataBaseName,
                true
        )

        currentDatabase.setDatabaseState(TreespotDatabaseUpdater.successState)

        wasUpdated = true
    }

    /**
     * Subclasses supply the endpoint calls, the time comparison and the way the update time is
     * kept.
     */
    abstract fun saveUpdateTime(timeModel: UpdateTimeModel)
    abstract fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel>
    abstract fun compareTime(timeModel: UpdateTimeModel): Boolean
    abstract fun fetchData(retrofit: Retrofit): Call<List<UpdateModel>>
}
