package pl.norririo.treespot.appGuide.moduleConfiguration

import kotlin.collections.listOf
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/**
 * Tasks run for the NORMAL database, each paired with a number from 100 down to 60.
 */
object TreespotTasks : ServiceTasks {
    override val tasks: List<Pair<TreespotTaskConstants, Int>> = listOf(
        TreespotTaskConstants.CREATE_BASE_ROUTER_TASK to 100,
        TreespotTaskConstants.LOAD_GPX_FILES to 80,
        TreespotTaskConstants.DOWNLOAD_GPX_TASK to 70,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 60
    )
}
