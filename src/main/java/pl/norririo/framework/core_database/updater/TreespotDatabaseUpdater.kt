package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.updater.state.DatabaseState

/**
 * The states a database update from the server reports, and the database state it leaves.
 */
object TreespotDatabaseUpdater {
    val updateCheckTask = TaskState("Sprawdzanie aktualizacji", indeterminate = true)
    val downloadTask = TaskState("Pobieranie danych", indeterminate = true)
    val updateNotNeededTask = TaskState("Dane są aktualne", progress = 100, finished = true)
    val successState = DatabaseState(structureReady = true, dataReady = true)
}
