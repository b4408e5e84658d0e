/*
 * Background task that builds the basic router from route segments read out of the GPX data of
 * every TRIP item, once the database signals that its data is ready. It reports a preparing state
 * before the build and a ready state after it. The build blocks in between, so that order holds.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.Single
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.gpx.GpxConverter
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class CreateRouterTask(val database: ControlledDatabase) : BackgroundTask(
    TreespotTaskConstants.CREATE_BASE_ROUTER_TASK
) {

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        receiver(preparingRouterTask)
        createBasicRouter()
        receiver(routerReadyTask)
    }

    /**
     * Blocks until the first dataReady emission has produced a router. An error from loading or
     * building is rethrown here, and routerReadyTask is then skipped.
     */
    private fun createBasicRouter() =
        database.dataReady
            .flatMapSingle { loadGpx() }
            .map {
                TreespotApplication.controlledRouter.createBasicRouter(it)
            }
            .blockingFirst()
            .also { println(it) }

    /**
     * Segments keep the order of the items, with each item's segments appended in turn. With no
     * TRIP items, the router gets an empty list.
     */
    private fun loadGpx(): Single<List<RouteSegment>> {
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .buildSql()
        return ItemRepository(SimpleItemConverter()).getAndConvertItems(sql)
            .map {
                val segments = ArrayList<RouteSegment>()
                println("LOADED ITEMS LOADGPX() $it")
                it.forEach {
                    // Each item's GPX is located by its id through the application context.
                    segments.addAll(GpxConverter.loadSegmentsFromGpx(TreespotApplication.application, it.id))
                }
                segments
            }
    }

}
