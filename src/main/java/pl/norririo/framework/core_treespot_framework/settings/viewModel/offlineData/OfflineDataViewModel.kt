/*
 * Base view model for an offline-data settings screen that turns each loaded result into an
 * OfflineModuleViewState and also hands it to a subclass hook. Synchronizing sets the type's
 * preference flag, posts that type's service tasks as a view effect, and switches an existing
 * result to loading. Turning synchronization off clears the flag and reloads data. Clearing
 * multimedia first deletes the provider's directory on the IO dispatcher and then turns
 * synchronization off. The state mapping copies the last state, so the size and counts from
 * earlier content stay in place while loading or showing an error.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import java.io.File

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.observe
import pl.norririo.library.mvvm.architecture.liveData.postEvent

abstract class OfflineDataViewModel(
    offlineDataType: OfflineDataType,
    offlineDataProvider: OfflineDataProvider,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver
) : OfflineDataLogicViewModel<OfflineModuleViewState>(OfflineModuleViewState(), offlineDataType, offlineDataProvider, synchronizationPreferences, serviceTaskProvider, taskServiceObserver) {

    var isPanelExpanded: Boolean = false

    init {
        // Every result posted to mutableResultData, including Loading and Error, is passed to the
        // subclass through mapResultToClickLambda.
        mutableResultData.observe(this) { mapResultToClickLambda(it) }
    }

    abstract fun mapResultToClickLambda(result: Lce<OfflineDataResult>)

    /**
     * Put this multimedia type to cache in synchronization cache, send every task to view effects and post loading state if a result is present.
     */
    protected fun synchronizeDataType(offlineDataType: OfflineDataType) {
        synchronizationPreferences.putSynchronizeValue(offlineDataType, true)
        val serviceTasks = serviceTaskProvider.getSynchronizedServiceTasks(offlineDataType)
        mutableViewEffectData.postEvent(OfflineDataViewEffect.Synchronize(serviceTasks))
        // This is skipped before any result exists, so a screen that has not loaded yet is not put
        // into a loading state by a synchronize click.
        if (mutableResultData.value != null) {
            mutableResultData.postValue(Lce.Loading())
        }
    }

    /**
     * Turn off synchronization for given type and reload offline data.
     */
    fun turnOffSynchronization(offlineDataType: OfflineDataType) {
        synchronizationPreferences.putSynchronizeValue(offlineDataType, false)
        loadOfflineData()
    }

    /**
     * Clears given [fileProvider] and put [offlineDataType] in false synchronize flag.
     */
    protected fun clearMultimedia(fileProvider: FileProvider, offlineDataType: OfflineDataType) {
        // turnOffSynchronization runs inside the same coroutine, so the reload starts only after
        // the whole directory tree has been deleted.
        launch(DispatcherProvider.IO) {
            deleteDirectoryRecursion(File(fileProvider.path))
            turnOffSynchronization(offlineDataType)
        }
    }

    /**
     * Children are deleted depth-first before the file itself, because File.delete cannot remove a
     * non-empty directory. A null from listFiles skips the children, and every delete result is
     * ignored.
     */
    private fun deleteDirectoryRecursion(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteDirectoryRecursion(it)
            }
        }
        file.delete()
    }

    override fun mapResultToViewState(lastState: OfflineModuleViewState, result: Lce<OfflineDataResult>): OfflineModuleViewState {
        return when (result) {
            is Lce.Loading -> {
                // The last size and counts are kept while loading, and any earlier error is
                // hidden.
                lastState.copy(isLoading = true, showError = false)
            }
            is Lce.Content -> {
                // Both result kinds copy the same three figures and clear loading and error; only
                // isSynchronized differs.
                when(val content = result.content) {
                    is OfflineDataResult.Synchronized -> {
                        lastState.copy(isSynchronized = true, sizeMB = content.sizeMB, cachedFiles = content.cachedFiles, totalFiles = content.totalFiles, isLoading = false, showError = false)
                    }
                    is OfflineDataResult.NotSynchronized -> {
                        lastState.copy(isSynchronized = false, sizeMB = content.sizeMB, cachedFiles = content.cachedFiles, totalFiles = content.totalFiles, isLoading = false, showError = false)
                    }
                }
            }
            is Lce.Error -> {
                // A fixed localized message replaces the error's own details. errorMessage is
                // never reset by the other branches; showError set to false is what hides it.
                lastState.copy(isLoading = false, showError = true, errorMessage = TreespotApplication.stringProvider(R.string.error_occurred))
            }
        }
    }
}
