package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * Service tasks to put into the background service's bundle, each with its weight.
 */
interface ServiceTaskProvider {
    /**
     * The Int of each pair is the task's weight in the bundle.
     */
    val allServiceTasks: List<Pair<ServiceTask, Int>>

    fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>>

    fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>>

    /** Tasks of [offlineDataType], or none when the user does not synchronize it. */
    fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>

    fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>>
}
