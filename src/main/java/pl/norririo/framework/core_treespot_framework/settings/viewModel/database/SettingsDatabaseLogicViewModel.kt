/*
 * Works out whether the local databases need an update by combining the state of a background task
 * service with a network check of update times, and exposes the outcome as a view state. doStart
 * subscribes to service states, and once the service is idle, or working without a database task,
 * checkUpdateTime fetches the remote update time and compares it with the local one. Every outcome
 * is posted to mutableResultData as an Lce. init links that source to mutableViewStateData through
 * scanMap, which hands the previous view state and each result to the subclass's
 * mapResultToViewState.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.database.UpdateTimeChecker
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.lce.LoadingState
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

internal abstract class SettingsDatabaseLogicViewModel<T>(initialState: T,
                                                          private val taskServiceObserver: TaskServiceObserver,
                                                          private val updateTimeNetworking: UpdateTimeNetworking,
                                                          private val databaseUpdateTime: DatabaseUpdateTime
) : CoroutineViewModel() {

    companion object {
        /**
         * Loading marker for waiting on the service; subclasses tell it apart from apiLoading by
         * equality.
         */
        val serviceLoading = LoadingState(1)
        val apiLoading = LoadingState(2)
    }

    /**
     * True once a check has been launched for the current stretch without database tasks. It is
     * cleared when a database task appears, so the next idle or free state checks again.
     */
    private var databaseChecked = false

    private val mutableViewStateData = MediatorLiveData<T>()
    val viewStateData: LiveData<T> = mutableViewStateData
    /**
     * Internal so subclasses can also react to each result.
     */
    internal val mutableResultData: MutableLiveData<Lce<SettingsDatabaseResult>> = MutableLiveData()


    init {
        mutableViewStateData.scanMap(initialState, mutableResultData) { viewState, settingsResult ->
            mapResultToViewState(viewState, settingsResult)
        }
    }

    override fun doStart() {

        launch(DispatcherProvider.IO) {

            // Shows service loading before the first service state arrives.
            mutableResultData.postValue(Lce.Loading(serviceLoading))

            taskServiceObserver.observeService { taskServiceState ->

                if (taskServiceState is TaskServiceState.WORKING) {

                    // Check the database once, as soon as the service is not running a database task
                    if (!TaskServiceObserver.checkIfServiceHasDatabaseTask(taskServiceState)) {
                        // Guards against a new network request on every WORKING update while no
                        // database task runs.
                        if (!databaseChecked) {
                            checkUpdateTime()
                            databaseChecked = true
                        }
                    } else {
                        if (databaseChecked) {
                            databaseChecked = false
                            // Avoids replacing an already posted Loading, such as an apiLoading
                            // still in flight.
                            if (mutableResultData.value !is Lce.Loading) {

                                mutableResultData.postValue(Lce.Loading(serviceLoading))
                            }
                        }
                    }

                } else if (taskServiceState == TaskServiceState.IDLE) {

                    if (!databaseChecked) {
                        checkUpdateTime()
                        databaseChecked = true
                    }

                } else if (taskServiceState is TaskServiceState.ERROR) {
                    // Errors leave databaseChecked unchanged, so an earlier check is not repeated.
                    mutableResultData.postValue(Lce.Error(taskServiceState.requestFailure.error))
                }
            }
        }
    }

    fun checkUpdateTime() {

        launch(DispatcherProvider.IO) {
            // Switches the loading type to apiLoading for the duration of the request.
            mutableResultData.postValue(Lce.Loading(apiLoading))

            when (val response = updateTimeNetworking.getUpdateTime()) {
                is UpdateTimeResponse.Success -> {
                    val result = if (UpdateTimeChecker().checkIfDatabasesAreActual(response.updateTimeModel, databaseUpdateTime)) {
                        SettingsDatabaseResult.DbUpToDate
                    } else {
                        SettingsDatabaseResult.DbNotActual
                    }
                    mutableResultData.postValue(Lce.Content(result))
                }

                is UpdateTimeResponse.ServerError -> {
                    // A server error carries no failure of its own, so a plain exception is
                    // posted.
                    mutableResultData.postValue(Lce.Error(IllegalStateException()))
                }
                is UpdateTimeResponse.Failure -> {
                    mutableResultData.postValue(Lce.Error(response.requestFailure.error))
                }
            }
        }
    }

   /**
    * Called on each result with the previous state and must return the next one.
    */
   abstract fun mapResultToViewState(state: T, result: Lce<SettingsDatabaseResult>): T
}
