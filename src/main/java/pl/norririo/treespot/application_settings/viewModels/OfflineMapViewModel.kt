/*
 * Maps the state of offline map data to the actions of the map creator and delete buttons. A
 * synchronize click here does not start or stop synchronization itself. It posts the MapCreator
 * view effect through the inherited mutableViewEffectData for the view to handle. Each state
 * passed to mapResultToClickLambda replaces both nullable handlers, and loading or error states
 * clear them. onMapCreatorClicked and onDeleteMapsClicked therefore do nothing until content has
 * been mapped.
 */
package pl.norririo.treespot.application_settings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.postEvent

internal class OfflineMapViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver
) : OfflineDataViewModel(
    OfflineDataType.MAP,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {

    private var onMapsSynchronizeClicked: (() -> Unit)? = null
    private var onMapsDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>) {
        result?.let { prepareOfflineMapClick(it) }
    }

    private fun prepareOfflineMapClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                // Nulling both handlers while loading means a click during a reload is ignored
                // instead of acting on old content.
                onMapsSynchronizeClicked = null
                onMapsDeleteClicked = null
            }
            is Lce.Content -> {
                // The content itself is not inspected, so Synchronized and NotSynchronized results
                // both enable the creator.
                onMapsSynchronizeClicked = {
                    mutableViewEffectData.postEvent(OfflineDataViewEffect.MapCreator)
                }
                // Deletion uses the provider passed to onDeleteMapsClicked, with the MAP type.
                onMapsDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.MAP)
                }
            }
            is Lce.Error -> {
                onMapsSynchronizeClicked = null
                onMapsDeleteClicked = null
            }
        }
    }

    /**
     * This is a no-op while the handler is null, which happens before any content and during
     * loading or error.
     */
    fun onMapCreatorClicked() {
        onMapsSynchronizeClicked?.invoke()
    }

    fun onDeleteMapsClicked(provider: FileProvider) {
        onMapsDeleteClicked?.invoke(provider)
    }

}
