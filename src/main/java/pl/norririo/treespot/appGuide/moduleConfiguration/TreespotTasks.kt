package pl.norririo.treespot.appGuide.moduleConfiguration

import kotlin.collections.listOf
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask

/**
 * Tasks run for the NORMAL database, each paired with a number from 100 down to 50: the about
 * page's images and the route colours come after the database update that they read.
 */
object TreespotTasks : ServiceTasks {
    override val tasks: List<Pair<ServiceTask, Int>> = listOf(
        TreespotTaskConstants.CREATE_BASE_ROUTER_TASK to 100,
        TreespotTaskConstants.LOAD_GPX_FILES to 80,
        TreespotTaskConstants.DOWNLOAD_GPX_TASK to 70,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 60,
        PageImageDownloadTask.Companion.PageImageTask() to 50,
        TreespotTaskConstants.LOAD_ROUTER_PARAM_COLORS to 50
    )
}
