/*
 * Converts the state of offline panorama data into the actions run by the panorama sync and delete
 * buttons. mapResultToClickLambda hands each new state to prepareOfflinePanoramasClick, which
 * replaces two nullable handlers. onSynchronizationPanoramasClicked and onDeletePanoramasClicked
 * only invoke what is currently stored. Only a content state installs handlers, while loading and
 * error leave both null, so button presses are ignored then.
 */
package pl.norririo.treespot.application_settings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce

internal class OfflinePanoramasViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver
) : OfflineDataViewModel(
    OfflineDataType.PANORAMAS,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver

) {

    private var onPanoramasSynchronizeClicked: (() -> Unit)? = null
    /**
     * Receives the FileProvider given at click time rather than one captured when the state was
     * mapped.
     */
    private var onPanoramasDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>) {
        result?.let { prepareOfflinePanoramasClick(it) }
    }

    private fun prepareOfflinePanoramasClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                onPanoramasSynchronizeClicked = null
                onPanoramasDeleteClicked = null
            }
            is Lce.Content -> {
                // value is captured, so the state at mapping time picks the action. A
                // NotSynchronized result synchronizes PANORAMAS and a Synchronized result turns
                // its synchronization off. A new state must be mapped before the click changes
                // direction.
                onPanoramasSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.PANORAMAS)
                        }
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.PANORAMAS)
                        }
                    }
                }
                onPanoramasDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.PANORAMAS)
                }
            }
            is Lce.Error -> {
                // The error case mirrors loading: both actions are removed so a failed state
                // offers no sync or delete.
                onPanoramasSynchronizeClicked = null
                onPanoramasDeleteClicked = null
            }
        }
    }

    /**
     * Safe-call invoke turns the click into a no-op when no handler is installed.
     */
    fun onSynchronizationPanoramasClicked() {
        onPanoramasSynchronizeClicked?.invoke()
    }

    fun onDeletePanoramasClicked(provider: FileProvider) {
        onPanoramasDeleteClicked?.invoke(provider)
    }

}
