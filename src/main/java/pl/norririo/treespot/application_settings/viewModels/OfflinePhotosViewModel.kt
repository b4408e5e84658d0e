/*
 * Turns the state of offline photo data into the actions behind the photo settings buttons. Each
 * Lce result passed to mapResultToClickLambda replaces two stored lambdas. While loading or on
 * error, both lambdas are null, so clicks do nothing. On content, the synchronize lambda switches
 * photo synchronization based on the captured result, and the delete lambda clears Glide's caches
 * and then turns synchronization off. The public click methods only invoke whichever lambda is
 * stored at that moment.
 */
package pl.norririo.treespot.application_settings.viewModels

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.mvvm.architecture.lce.Lce

internal class OfflinePhotosViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    offlineDataType = OfflineDataType.PHOTOS,
    offlineDataProvider = offlineDataProvider,
    synchronizationPreferences = synchronizationPreferences,
    serviceTaskProvider = serviceTaskProvider,
    taskServiceObserver = taskServiceObserver
) {
    /**
     * Action for the synchronize button, taken from the latest content result; while it is null a
     * click is ignored.
     */
    private var onPhotosSynchronizeClicked: (() -> Unit)? = null
    private var onPhotosDeleteClicked: ((Context) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>) {
        result?.let { prepareOfflinePhotoClick(it) }
    }


    private fun prepareOfflinePhotoClick(value: Lce<OfflineDataResult>) =
        when (value) {
            is Lce.Loading -> {
                onPhotosSynchronizeClicked = null
                onPhotosDeleteClicked = null
            }
            is Lce.Content -> {
                // The lambda captures value, so a click acts on the state of this result:
                // Synchronized turns synchronization off, NotSynchronized starts it, and any other
                // content does nothing.
                onPhotosSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> turnOffSynchronization(
                            OfflineDataType.PHOTOS
                        )
                        is OfflineDataResult.NotSynchronized -> synchronizeDataType(
                            OfflineDataType.PHOTOS
                        )
                        else -> Unit
                    }
                }
                onPhotosDeleteClicked = { context ->
                    clearOfflinePhotos(context)
                }
            }
            is Lce.Error -> {
                onPhotosSynchronizeClicked = null
                onPhotosDeleteClicked = null
            }
        }

    // Glide clears its disk cache off the main thread and its memory cache on it.
    private fun clearOfflinePhotos(context: Context) {
        // All three steps run in order inside one coroutine, so synchronization is turned off only
        // after both the disk and memory caches have been cleared.
        launch(DispatcherProvider.IO) {
            Glide.get(context).clearDiskCache()
            withContext(DispatcherProvider.Main) {
                Glide.get(context).clearMemory()
            }
            turnOffSynchronization(OfflineDataType.PHOTOS)
        }
    }


    fun onSynchronizePhotosClicked() {
        // The null-checked call makes a click before any result, during loading or after an error
        // a no-op.
        onPhotosSynchronizeClicked?.let { it() }
    }

    fun onDeletePhotosClicked(context: Context) {
        onPhotosDeleteClicked?.let { it(context) }
    }


}
