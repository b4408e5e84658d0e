package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * A module's service tasks with their weights.
 */
interface ServiceTasks {
    /**
     * The Int of each pair is the task's weight.
     */
    val tasks: List<Pair<ServiceTask, Int>>
}
