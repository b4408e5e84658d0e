/*
 * Maps the configured router type to the tasks that create and prepare the router. Both lookups
 * throw a RuntimeException when the configuration uses no router.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.Task
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.GlobalMapTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

object RouterTypePickHelper {
    /**
     * Read once, when the object is first used, so later settings changes don't alter which tasks
     * are picked.
     */
    private val currentType: RouterType = TreespotApplication.settings.databaseSettings.routerSettings.routerType

    val CREATE_ROUTER_TASK: ServiceTask get() {
        // The else branch catches NONE, so asking for the creation task without a router throws.
        return when (currentType) {
            RouterType.GPX -> TreespotTaskConstants.CREATE_BASE_ROUTER_TASK
            RouterType.NAVIGATION -> TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
            else -> throw RuntimeException("This application doesn't use Router. Check your configurations and RouterType")
        }
    }

    fun getPREAPARE_GLOBAL_ROUTER(): Task {
        return when (currentType) {
            RouterType.NAVIGATION -> GlobalMapTasks.PREAPARE_GLOBAL_NAVIGATION_ROUTER
            RouterType.GPX -> GlobalMapTasks.PREAPARE_GLOBAL_GPX_ROUTER
            // Unlike the getter above, this when lists NONE explicitly and throws the same
            // RuntimeException.
            RouterType.NONE -> throw RuntimeException("This application doesn't use Router. Check your configurations and RouterType")
        }
    }
}
