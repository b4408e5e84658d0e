/*
 * Drives an offline-data settings section by watching the task service, loading size and file
 * counts from the provider, and folding each outcome into a subclass-defined view state T. Results
 * travel as Lce values through mutableResultData into mapResultToViewState, while one-off events
 * go out through viewEffectData. The dataLoaded flag, shared between service callbacks, stops
 * repeated loads until idle or an offline-data task resets it. Observation begins only once
 * doStart runs.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

abstract class OfflineDataLogicViewModel<T>(
    initialState: T,
    private val offlineDataType: OfflineDataType,
    private val offlineDataProvider: OfflineDataProvider,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    private val taskServiceObserver: TaskServiceObserver
) : CoroutineViewModel() {

    /**
     * Protected so subclasses can post their own effects.
     */
    protected val mutableViewEffectData =
        MutableLiveData<LifecycledObject<OfflineDataViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<OfflineDataViewEffect>> = mutableViewEffectData

    /**
     * Mediator type lets the init block attach mutableResultData as its source.
     */
    private val mutableViewStateData = MediatorLiveData<T>()
    val viewStateData: LiveData<T> = mutableViewStateData

    // Whether offline data was already loaded since the last idle state or offline data task
    private var dataLoaded = false

    /**
     * Every value posted here becomes a new view state.
     */
    internal val mutableResultData = MutableLiveData<Lce<OfflineDataResult>>()

    init {
        // Each result is combined with the current state, starting at initialState, so the state
        // is built up rather than replaced.
        mutableViewStateData.scanMap(
            initialValue = initialState,
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    override fun doStart() {
        launch(DispatcherProvider.IO) {
            dataLoaded = false
            taskServiceObserver.observeService {
                when (it) {
                    is TaskServiceState.WORKING -> {
                        // Offline-data tasks are still running, so loaded sizes would be stale;
                        // show loading and clear the flag so a load follows once they finish.
                        if (hasOfflineDataTasks(it)) {
                            // Checks the last delivered value so repeated WORKING callbacks do not
                            // keep posting Loading.
                            if (mutableResultData.value !is Lce.Loading) {
                                mutableResultData.postValue(Lce.Loading())
                            }
                            dataLoaded = false
                        } else if (!dataLoaded) {
                            loadOfflineData()
                            dataLoaded = true
                        }
                    }
                    TaskServiceState.IDLE -> {
                        // Loads only if no WORKING callback already did; clearing the flag
                        // afterwards lets the next cycle load again.
                        if (!dataLoaded) {
                            loadOfflineData()
                        }
                        dataLoaded = false
                    }
                    is TaskServiceState.ERROR -> {
                        // Every error is sent as a result; a lost connection also raises a view
                        // effect.
                        if (it.requestFailure.noInternetConnection) {
                            mutableViewEffectData.postEvent(OfflineDataViewEffect.NoInternetError)
                        }
                        mutableResultData.postValue(Lce.Error(it.requestFailure.error))
                    }
                }
            }
        }
    }

    fun loadOfflineData() {
        launch(DispatcherProvider.IO) {
            mutableResultData.postValue(Lce.Loading())
            mutableResultData.postValue(
                try {
                    // Both branches read the same three values; the synchronization flag only
                    // picks the wrapper, e.g. 12.5 MB with 40 of 100 files unsynchronized gives
                    // NotSynchronized(12.5, 40, 100).
                    val content = if (synchronizationPreferences.isSynchronized(offlineDataProvider.offlineDataType)) {
                        OfflineDataResult.Synchronized(
                            sizeMB = offlineDataProvider.loadSizeInMB().toFloat(),
                            cachedFiles = offlineDataProvider.loadCachedFilesSize().toInt(),
                            totalFiles = offlineDataProvider.loadTotalFilesSize().toInt()
                        )
                    } else {
                        OfflineDataResult.NotSynchronized(
                            sizeMB = offlineDataProvider.loadSizeInMB().toFloat(),
                            cachedFiles = offlineDataProvider.loadCachedFilesSize().toInt(),
                            totalFiles = offlineDataProvider.loadTotalFilesSize().toInt()
                        )
                    }
                    Lce.Content(content)
                } catch (error: Throwable) {
                    Lce.Error(error)
                }
            )
        }
    }

    private fun hasOfflineDataTasks(serviceState: TaskServiceState.WORKING): Boolean {
        // Matches by key: provider tasks A and B against running tasks C and B returns true on B.
        for (task in serviceState.tasks) {
            if (getServiceTasks().map { it.first.key }.contains(task.key)) {
                return true
            }
        }
        return false
    }

    private fun getServiceTasks(): List<Pair<ServiceTask, Int>> {
        return serviceTaskProvider.getServiceTasksForType(offlineDataType)
    }

    /**
     * Called for every result, including Loading and Error, with the state built so far.
     */
    abstract fun mapResultToViewState(resultState: T, result: Lce<OfflineDataResult>): T
}
