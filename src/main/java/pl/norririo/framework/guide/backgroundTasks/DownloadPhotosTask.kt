/*
 * Downloads every stored image multimedia item, then every category icon, then every category
 * marker through the application image manager, one blocking request at a time. doExecute first
 * checks the synchronization preference. With Wi-Fi-only sync on, downloading runs only while the
 * device is on Wi-Fi; otherwise it always runs. All three lists are read from the database up
 * front, so their sizes give one shared total. A single progress counter runs across all three
 * loops and reports one continuous percentage through the receiver.
 */
package pl.norririo.framework.guide.backgroundTasks

import org.koin.android.ext.android.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.backgroundTask.getDownloadingPhotoTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

internal class DownloadPhotosTask :
    BackgroundTask(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK, true, true, needsInternetConnection = true) {

    /**
     * Resolved lazily from the application's Koin container the first time it is read, which
     * happens in doExecute.
     */
    private val synchronizationPreferences: SynchronizationPreferences by TreespotApplication.application.inject()

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // When Wi-Fi-only is set and the device is not on Wi-Fi, the method returns without
        // downloading or reporting any progress; errorReceiver is not used on any path.
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi) downloadPhotos(receiver)
        } else downloadPhotos(receiver)
    }

    /**
     * The SQL selects multimedia with its type, and only IMAGE entries are kept; the filter runs
     * in memory after the query.
     */
    private fun getPhotoList(): List<Multimedia> = MultimediaRepository().simpleGetAndConvertItems(
        MultimediaSqlBuilder().withType().buildSql(false)
    )
        .filter { it.type == MultimediaType.IMAGE }

    /**
     * Keeps only categories whose icon flag is set, and a new repository is created on each call.
     */
    private fun getCategoryList(): List<ItemCategory> = CategoryRepository().simpleGetAndConvertItems(
        CategorySqlBuilder().withIcon().buildSql()
    )
        .filter { it.icon }

    private fun getCategoryMarkers(): List<ItemCategory> = CategoryRepository().simpleGetAndConvertItems(
        CategorySqlBuilder().withName().withMarker().buildSql()
    )
        .filter { it.marker }

    /**
     * Each downloadOnly result is awaited with blockingGet, so files are fetched strictly in order
     * on the calling thread, and an error thrown there ends the remaining downloads.
     */
    private fun downloadPhotos(receiver: (TaskState) -> Unit) {
        val photoList = getPhotoList()
        val categoryList = getCategoryList()
        val categoryMarkers = getCategoryMarkers()
        // This is the total across all three lists; for example, 10 photos, 5 icons and 5 markers
        // give 20. If all three lists are empty, no loop body runs, so calcProgress is never
        // called with a zero total.
        val totalSize = photoList.size + categoryList.size + categoryMarkers.size

        with(TreespotApplication.imageManager) {
            // Progress is reported on the first item and then only after a change of at least 4 percent
            var lastPercentage = -1
            photoList.forEachIndexed { index, multimedia ->
                downloadOnly(
                    UrlProvider.getItemPictureUrl(
                        multimedia.id,
                        TreespotApplication.settings.defaultPhotoSize
                    )
                ).blockingGet()
                val percentage = TaskState.calcProgress(index, totalSize)
                // With progress values 0, 1, 2, 3, 4 and 5, only 0 (the first item, while
                // lastPercentage is -1) and 4 are sent.
                if ((percentage - lastPercentage) >= 4 || lastPercentage == -1) {
                    receiver(getDownloadingPhotoTask().copy(progress = percentage))
                    lastPercentage = percentage
                }
            }
            categoryList.forEachIndexed { index, category ->
                downloadOnly(
                    UrlProvider.getCategoryIconUrl(
                        category.id,
                        TreespotApplication.settings.defaultCategoryIconSize
                    )
                ).blockingGet()
                // The index is offset by the photo count so progress continues where the photos
                // ended; in the 10/5/5 example the first icon is position 10 of 20.
                val percentage = TaskState.calcProgress(index + photoList.size, totalSize)
                if ((percentage - lastPercentage) >= 4 || lastPercentage == -1) {
                    receiver(getDownloadingPhotoTask().copy(progress = percentage))
                    lastPercentage = percentage
                }
            }
            categoryMarkers.forEachIndexed { index, category ->
                downloadOnly(
                    UrlProvider.getCategoryMarkerUrl(
                        category.id,
                        TreespotApplication.settings.defaultMarkerIconSize
                    )
                ).blockingGet()
                // The index is offset by both earlier lists, so in the example the first marker is
                // position 15 of 20. Because lastPercentage is shared, the 4-point threshold also
                // applies across list boundaries.
                val percentage = TaskState.calcProgress(index + photoList.size + categoryList.size, totalSize)
                if ((percentage - lastPercentage) >= 4 || lastPercentage == -1) {
                    receiver(getDownloadingPhotoTask().copy(progress = percentage))
                    lastPercentage = percentage
                }
            }
        }
    }
}
