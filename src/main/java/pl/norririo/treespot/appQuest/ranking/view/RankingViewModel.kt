/*
 * Loads the quest ranking and exposes it as observable screen state. Each load posts a Loading
 * result, then one Loaded or Error result, into mutableResultData. The init block feeds that
 * stream into viewStateLiveData through scanMap, so every result is applied to the previous state.
 * doStart triggers a load, and loadRanking can be called again to reload.
 */
package pl.norririo.treespot.appQuest.ranking.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewResult
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
) : CoroutineViewModel() {

    /**
     * scanMap is called on this MediatorLiveData to feed it from mutableResultData, and the view
     * reads it only through the read-only property below.
     */
    private val mutableViewStateLiveData = MediatorLiveData<RankingViewState>()
    val viewStateLiveData: LiveData<RankingViewState> get() = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<RankingViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            initialValue = RankingViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState,
        )
    }

    /**
     * This reducer is handed to scanMap. It builds the next state from the last one, so the rules
     * for each result live in RankingViewResult.
     */
    private fun mapResultToViewState(
        lastState: RankingViewState,
        result: RankingViewResult,
    ): RankingViewState {
        return result.toViewState(lastState)
    }

    override fun doStart() {
        loadRanking()
    }

    fun loadRanking() {
        // This runs on the IO dispatcher, so values are posted rather than set. If both Loading
        // and the final result are posted before the main thread runs, LiveData delivers only the
        // last one.
        launch(DispatcherProvider.IO) {
            mutableResultData.postValue(RankingViewResult.Loading)

            // Every outcome becomes a result. A Failure is wrapped as a message-less
            // IllegalStateException, a ServerError keeps its own failure, and any throwable is
            // caught below.
            val result = try {
                when (val response = userAccountNetworking.getRanking()) {
                    RankingResponse.Failure -> RankingViewResult.Error(RequestFailure(IllegalStateException()))
                    is RankingResponse.ServerError -> RankingViewResult.Error(response.requestFailure)
                    is RankingResponse.Success -> when (val session = userAccount.userSession) {
                        is UserSession.OnSignedIn -> RankingViewResult.Loaded(
                            ranking = response.ranking.map { userRanking ->
                                UserRanking(
                                    login = userRanking.login,
                                    score = userRanking.score,
                                    no = userRanking.no,
                                    isUser = userRanking.login == session.userData.login,
                                )
                            }
                        )
                        is UserSession.OnSignedOut -> RankingViewResult.Loaded(
                            ranking = response.ranking.map { userRanking ->
                                UserRanking(
                                    login = userRanking.login,
                                    score = userRanking.score,
                                    no = userRanking.no,
                                    isUser = false,
                                )
                            }
                        )
                    }
                }
            } catch (t: Throwable) {
                RankingViewResult.Error(RequestFailure(t))
            }

            mutableResultData.postValue(result)
        }
    }

}
