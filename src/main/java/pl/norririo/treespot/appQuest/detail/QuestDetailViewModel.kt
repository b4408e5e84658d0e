/*
 * Loads one quest's detail on the IO dispatcher, checks or downloads its multimedia, and posts
 * Loading, Success or Failure results to mutableResultData. The init block passes each result,
 * together with the previous state, to mapResultToViewState, and the output becomes
 * viewStateLiveData. Each load also restarts a location observer that feeds userDistance.
 * loadQuest starts everything, and later change notifications from the repository rerun load for
 * the same quest.
 */
package pl.norririo.treespot.appQuest.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.alvezo.coroutineLocation.provider.observeLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

class QuestDetailViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val suspendPermissions: SuspendPermissions,
    private val fileProvider: FileProvider,
    private val fileLoader: FileLoader.OnlineLoader
) : BaseCoroutineViewModel() {

    /**
     * Holds the location observer started by the latest load, so a reload can cancel it and
     * replace it instead of adding a second stream.
     */
    private var locationJob: Job? = null

    private val functionBlock = LoggingFunctionBlock()

    private val mutableViewStateLiveData = MediatorLiveData<QuestDetailViewState>()

    val viewStateLiveData: LiveData<QuestDetailViewState> = mutableViewStateLiveData

    /**
     * Whole meters from the user to the quest position, or null whenever no location fix can be
     * used.
     */
    private val mutableUserDistance = MutableLiveData<Meter>()
    val userDistance: LiveData<Meter> = mutableUserDistance

    /**
     * Only load posts here, and every value it posts goes through the scanMap in init.
     */
    private val mutableResultData = MutableLiveData<QuestDetailViewResult>()

    init {
        // Starts from an all-default state, so the first result is applied to a state with every
        // flag false.
        mutableViewStateLiveData.scanMap(
            QuestDetailViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: QuestDetailViewState,
        result: QuestDetailViewResult
    ) = result.toViewState(lastState)

    /**
     * Wrapped in functionBlock.executeOnce and keyed by the method name. It loads once right away,
     * then reloads the same quest whenever the repository's change stream emits a non-null value,
     * with this ViewModel as the observer's owner.
     */
    fun loadQuest(questId: QuestId): Unit = functionBlock.executeOnce(::loadQuest.name) {
        load(questId)

        questDetailRepository.observeQuestChanges().observeSkipNull(this) {
            load(questId)
        }
    }

    /**
     * Calls load directly, without the functionBlock wrapper and without adding another change
     * subscription.
     */
    fun reloadQuest(questId: QuestId) = load(questId)

    private fun load(questId: QuestId) {
        // Every update below uses postValue because this coroutine runs off the main thread.
        launch(DispatcherProvider.IO) {
            // Any failure while loading ends in the error state
            try {
                mutableResultData.postValue(QuestDetailViewResult.Loading)

                // A null from the repository throws here, and the catch turns it into the Failure
                // state.
                val questDetail = questDetailRepository.findQuestDetail(questId)!!
                val isValidMultimedia = questDetail.isValid(fileProvider)
                // The short-circuit means a download is tried only when the stored multimedia is
                // not already valid.
                val isQuestReadyToPlay = isValidMultimedia ||
                        questDetail.downloadMultimedia(fileProvider, fileLoader)

                // Without this cancel, an earlier observer would keep posting distances measured
                // to the previously loaded detail.
                locationJob?.cancel()
                val locationRequest = LocationRequests.slowLocationRequest
                locationJob = observeLocation(locationRequest, suspendPermissions) {
                    when (it) {
                        is LocationState.Success -> {
                            // The fraction is dropped by toLong, so a distance of 1234.9 is
                            // published as Meter(1234).
                            val distanceToPoint = questDetail.position.distanceToPoint(it.location.toLatLngAlt())
                            mutableUserDistance.postValue(Meter(distanceToPoint.toLong()))
                        }
                        // Each state that is not Success clears the distance, so no stale value
                        // stays shown.
                        LocationState.NoPermission -> mutableUserDistance.postValue(null)
                        LocationState.LocationDisabled -> mutableUserDistance.postValue(null)
                        LocationState.NoLocation -> mutableUserDistance.postValue(null)
                    }
                }

                // This is posted after the location observer starts, so a distance can reach the
                // UI before the detail does.
                mutableResultData.postValue(
                    QuestDetailViewResult.Success(
                        questDetail,
                        isQuestReadyToPlay
                    )
                )
            } catch (e: Throwable) {
                mutableResultData.postValue(QuestDetailViewResult.Failure)
            }
        }
    }

    /**
     * Posts no state and does not reload; any refresh depends on the change stream observed in
     * loadQuest.
     */
    fun resetQuest(questId: QuestId) {
        launch(DispatcherProvider.IO) {
            questDetailRepository.resetQuest(questId)
        }
    }
}
