/*
 * Collects the guide module's background tasks into one list that is built when the provider is
 * constructed, and creates map download tasks on demand from a Bundle.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.DownloadDatabaseTask
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class GuideTaskProvider internal constructor() {

    /**
     * currentDatabase is read only once, here, so the GPX and router tasks keep the database that
     * was current when this provider was created.
     */
    val tasks: List<BackgroundTask> = listOf(
        DownloadDatabaseTask(TreespotTaskConstants.UPDATE_DATABASE_TASK, TreespotDatabaseManager),
        DownloadPhotosTask(),
        DownloadPanoramaTask(),
        LoadGpxTask(),
        DownloadGpxTask(TreespotDatabaseManager, TreespotDatabaseManager.currentDatabase),
        PageImageDownloadTask(),
        DownloadColorBackgroundTask(),
        CreateRouterTask(TreespotDatabaseManager.currentDatabase),
        CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase),
        DownloadAudioTask()
    )

    /**
     * A new DownloadMapTask is built on every call, and it is not part of the tasks list.
     */
    fun getDownloadMapTask(bundle: Bundle): DownloadMapTask {
        return DownloadMapTask(bundle)
    }
}
