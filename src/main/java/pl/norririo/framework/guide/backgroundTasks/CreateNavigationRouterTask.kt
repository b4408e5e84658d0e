/*
 * Background task that reports a preparing state, then builds the navigation router from
 * ingredients loaded once the database signals that its data is ready, then reports the ready
 * state. The build blocks, so the ready state is sent only after the router has been built.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.repository.RouterRepository

class CreateNavigationRouterTask(val database: ControlledDatabase) : BackgroundTask(
    TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
) {

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        receiver(preparingRouterTask)
        createNavigationRouter(RouterRepository())
        receiver(routerReadyTask)
    }

    private fun createNavigationRouter(routerRepository: RouterRepository) {
        // Only the first dataReady emission is used. blockingFirst waits on the calling thread and
        // rethrows any error, so in that case routerReadyTask is never reported.
        database.dataReady
            .subscribeOn(Schedulers.computation())
            .flatMapSingle { routerRepository.loadRouterIngredients() }
            .map { TreespotApplication.controlledRouter.createNavigationRouter(it) }
            .blockingFirst()
        println("RESULT")
    }

}
