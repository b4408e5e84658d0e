/*
 * Turns the state of offline quest multimedia into the actions behind its settings buttons. Each
 * Lce result given to mapResultToClickLambda replaces two stored lambdas. Loading and error clear
 * both lambdas, so clicks do nothing. Content sets a synchronize action chosen by the captured
 * result, and a delete action that passes a FileProvider to clearMultimedia for QUEST_MULTIMEDIA.
 * The click methods invoke whatever lambda is stored when they are called.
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

internal class OfflineQuestsViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    offlineDataType = OfflineDataType.QUEST_MULTIMEDIA,
    offlineDataProvider = offlineDataProvider,
    synchronizationPreferences = synchronizationPreferences,
    serviceTaskProvider = serviceTaskProvider,
    taskServiceObserver = taskServiceObserver
) {
    private var onQuestsSynchronizeClicked: (() -> Unit)? = null
    /**
     * The FileProvider is supplied by the caller at click time; this class keeps none as a field.
     */
    private var onQuestsDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>) {
        result?.let { prepareOfflineQuestsClick(it) }
    }

    private fun prepareOfflineQuestsClick(value: Lce<OfflineDataResult>) =
        when (value) {
            is Lce.Loading -> {
                onQuestsSynchronizeClicked = null
                onQuestsDeleteClicked = null
            }
            is Lce.Content -> {
                // The lambda reads value.content of the result captured here, so a newer state
                // takes effect only after a later result replaces this lambda.
                onQuestsSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.QUEST_MULTIMEDIA)
                        }
                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.QUEST_MULTIMEDIA)
                        }
                        else -> Unit
                    }
                }
                // Deletion is delegated to the inherited clearMultimedia, using the provider
                // passed in at click time and the quest data type.
                onQuestsDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.QUEST_MULTIMEDIA)
                }
            }
            is Lce.Error -> {
                onQuestsSynchronizeClicked = null
                onQuestsDeleteClicked = null
            }
        }

    fun onSynchronizationQuestsClicked() {

        onQuestsSynchronizeClicked?.let {
            it()
        }
    }

    fun onDeleteQuestsClicked(provider: FileProvider) {
        // A click before the first content result, during loading or after an error finds null and
        // is ignored.
        onQuestsDeleteClicked?.let {
            it(provider)
        }
    }
}
