/*
 * Extracts the bundled gpx.zip archive from the app assets into the gpx directory once, using a
 * stored preference flag so that later runs skip the extraction.
 */
package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.gpx.GpxPreferences
import pl.norririo.framework.core_treespot_framework.router.gpx.AssetsHelper
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

internal class LoadGpxTask : BackgroundTask(TreespotTaskConstants.LOAD_GPX_FILES, true, false, false, false) {
    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        val preferences = GpxPreferences()
        // The flag is set only after unzipAssets returns; if that call throws, the flag stays
        // false and the next run tries the extraction again.
        if (!preferences.gpxLoaded){
            AssetsHelper.unzipAssets(TreespotApplication.application, "gpx.zip", "gpx")
            preferences.gpxLoaded = true
        }
    }
}
