/*
 * Downloads the GPX track of every trip item and removes that trip's outdated GPX files, as a task
 * run after a data update that stays off the notification. doExecute loads the trips with their
 * modification date from the local database and takes one listing of the GPX directory. For each
 * trip it calls GpxDownloader, deletes the files GpxFileManager picks for that trip, and reports
 * progress through the receiver in coarse steps.
 */
package pl.norririo.framework.guide.backgroundTasks

import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_treespot_framework.gpx.GpxDownloader
import pl.norririo.framework.core_treespot_framework.gpx.GpxFileManager
import pl.norririo.framework.core_treespot_framework.gpx.GpxLogger
import pl.norririo.framework.core_treespot_framework.tasks.AfterUpdateBackgroundTask
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.gpxTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.abstractEntities.extensionValues.dateModify
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

class DownloadGpxTask(
    databaseManager: AbstractDatabaseManager,
    val database: ControlledDatabase
) :
    AfterUpdateBackgroundTask(databaseManager, TreespotTaskConstants.DOWNLOAD_GPX_TASK,
        showOnNotification = false
    ) {


    override fun doExecute(
        receiver: (state: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        val sql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }.withDateModify().buildSql()
        val trips = ItemRepository(SimpleItemConverter()).simpleGetAndConvertItems(sql)
        val gpxFileManager = GpxFileManager()


        // The listing is taken once before the loop, so each trip's removal check works on the
        // directory as it was before any download in this run.
        val gpxFiles = gpxFileManager.getGpxFiles(gpxFileManager.gpxDirectory)


        // Starting at -1 makes the first trip always report, whatever progress it maps to. After
        // that, a report goes out only once progress has grown by 4 or more since the last one;
        // values 0, 1, …, 9 report at 0, 4 and 8.
        var lastProgress = -1
        trips.forEachIndexed { index, trip ->
            val progress = TaskState.calcProgress(index, trips.size)
            GpxDownloader.download(trip.id, trip.dateModify)
            gpxFileManager.findFilesToRemove(gpxFiles, trip.id).forEach { file ->
                GpxLogger.logRemovingFile(file)
                file.delete()
            }

            // report progress only in steps of at least 4
            if (progress - lastProgress >= 4 || lastProgress == -1) {
                receiver.invoke(gpxTask.copy(progress = progress))
                lastProgress = progress
            }
        }
    }
}
