/*
 * Turns each loading, content or error state of the audio-guide offline data into the actions
 * behind the sync and delete buttons. The base view model is bound to AUDIO_GUIDE_MULTIMEDIA, and
 * each call to mapResultToClickLambda rebuilds two nullable handlers. The public click methods
 * only invoke whatever handler is stored at that moment. While the state is loading or failed,
 * both handlers are null, so clicks do nothing until content arrives.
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

internal class OfflineAudioViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver
) : OfflineDataViewModel(
    OfflineDataType.AUDIO_GUIDE_MULTIMEDIA,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver

) {

    /**
     * Null makes the sync button inert. Otherwise it holds an action fixed to the content seen
     * when it was built.
     */
    private var onAudioSynchronizeClicked: (() -> Unit)? = null
    private var onAudioDeleteClicked: ((FileProvider) -> Unit)? = null

    /**
     * Each call overwrites both handlers, so only the latest state decides what a click does.
     */
    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>) {
        result?.let { prepareOfflineAudioClick(it) }
    }

    private fun prepareOfflineAudioClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                // Clearing here stops an action built from earlier content from running while the
                // data reloads.
                onAudioSynchronizeClicked = null
                onAudioDeleteClicked = null
            }
            is Lce.Content -> {
                // The lambda captures value, so the toggle direction is chosen when the state is
                // mapped. NotSynchronized content starts synchronization and Synchronized content
                // turns it off. Repeated clicks before the next state update repeat that same
                // choice.
                onAudioSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                        }
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                        }
                    }
                }
                onAudioDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                }
            }
            is Lce.Error -> {
                onAudioSynchronizeClicked = null
                onAudioDeleteClicked = null
            }
        }
    }

    fun onSynchronizationAudioClicked() {
        onAudioSynchronizeClicked?.invoke()
    }

    /**
     * The provider goes unchanged to clearMultimedia together with the audio type.
     */
    fun onDeleteAudioClicked(provider: FileProvider) {
        onAudioDeleteClicked?.invoke(provider)
    }

}
