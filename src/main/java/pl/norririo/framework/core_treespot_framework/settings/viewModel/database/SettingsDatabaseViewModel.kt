/*
 * Concrete database settings view model that turns each check result into a SettingsViewState and
 * decides what the update button does. In init it observes the base class's mutableResultData and
 * swaps the click action to match each result. View effects go out through viewEffectData. On
 * start it posts a Synchronize effect with all service tasks right after the base class starts
 * observing the service.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent

@Suppress("MemberVisibilityCanBePrivate")
internal class SettingsDatabaseViewModel(taskServiceObserver: TaskServiceObserver,
                                         updateTimeNetworking: UpdateTimeNetworking,
                                         databaseUpdateTime: DatabaseUpdateTime,
                                         private val serviceTaskProvider: ServiceTaskProvider
) : SettingsDatabaseLogicViewModel<SettingsViewState>(SettingsViewState(), taskServiceObserver, updateTimeNetworking, databaseUpdateTime) {

    /**
     * Null makes a click do nothing; this applies while loading and while the database is up to
     * date.
     */
    private var onUpdateDatabaseClicked: (() -> Unit)? = null

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<SettingsDatabaseViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<SettingsDatabaseViewEffect>> = mutableViewEffectData


    init {
        // Observes the same source the base class feeds into scanMap, so the click action and the
        // view state follow the same results.
        mutableResultData.observeSkipNull(this, ::mapResultToClickLambda)
    }

    fun onUpdateDatabaseClicked() {
        // Does nothing when no action is set.
        onUpdateDatabaseClicked?.invoke()
    }

    override fun doStart() {
        super.doStart()
        // Posted on every start, whatever the outcome of the check.
        mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
    }

    private fun mapResultToClickLambda(result: Lce<SettingsDatabaseResult>) {

        when (result) {
            is Lce.Loading -> {
                // No updates can be requested while a check or service task is pending.
                onUpdateDatabaseClicked = null
            }
            is Lce.Content-> {

                when(result.content){
                    is SettingsDatabaseResult.DbUpToDate -> {
                        onUpdateDatabaseClicked = null
                    }
                    is SettingsDatabaseResult.DbNotActual -> {
                        // When the database is out of date, a click requests synchronization of
                        // all service tasks.
                        onUpdateDatabaseClicked = {
                            mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
                        }
                    }
                }
            }

            is Lce.Error -> {

                // After any error a click also retries by requesting synchronization.
                onUpdateDatabaseClicked = {
                    mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
                }
            }
        }
    }

    override fun mapResultToViewState(state: SettingsViewState, result: Lce<SettingsDatabaseResult>): SettingsViewState {

        return when (result) {
            is Lce.Loading -> {

                // Only serviceLoading maps to SERVICE; any other LoadingState, such as apiLoading,
                // maps to API.
                if (result.loadingState == serviceLoading) {
                    state.copy(loadingType = LoadingType.SERVICE)
                } else {
                    state.copy(loadingType = LoadingType.API)
                }
            }
            is Lce.Content -> {

                // Both content cases stop loading and hide errors; they differ only in
                // isDatabaseUpToDate.
                when (result.content) {

                    is SettingsDatabaseResult.DbUpToDate -> {
                        state.copy(isDatabaseUpToDate = true,
                                loadingType = LoadingType.NONE,
                                showError = false)
                    }

                    is SettingsDatabaseResult.DbNotActual -> {
                        state.copy(isDatabaseUpToDate = false,
                                loadingType = LoadingType.NONE,
                                showError = false)
                    }
                }
            }

            is Lce.Error -> {

                // Both error branches stop loading, show the error and mark the database as not up
                // to date. Only the message differs: the no-internet text when RequestFailure
                // reports that, otherwise the generic error text.
                if (RequestFailure(result.failure).noInternetConnection) {
                    state.copy(loadingType = LoadingType.NONE,
                            showError = true,
                            isDatabaseUpToDate = false,
                            errorMessage = TreespotApplication.stringProvider(R.string.no_internet_connection))
                }

                else{
                    state.copy(loadingType = LoadingType.NONE,
                            showError = true,
                            isDatabaseUpToDate = false,
                            errorMessage = TreespotApplication.stringProvider(R.string.error_occurred))

                }
            }
        }
    }
}
