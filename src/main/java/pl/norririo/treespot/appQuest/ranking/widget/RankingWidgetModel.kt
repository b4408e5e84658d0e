/*
 * Fetches the ranking and exposes it to the widget as a stream of RankingViewState. start() runs
 * loadRanking through the logging function block under the key loadHomeRanking. loadRanking posts
 * a Loading result, then a Loaded or Error result, into resultData. The mediator folds each result
 * into the previous state through mapResultToState, starting from a default RankingViewState.
 * prepareRankingList trims successful responses to the top three rows, plus the signed-in user's
 * own row when it sits lower.
 */
package pl.norririo.treespot.appQuest.ranking.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewResult
import pl.norririo.treespot.appQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

class RankingWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    lifecycleOwner: LifecycleOwner
) :
    BaseWidgetModel(lifecycleOwner) {
    private val functionBlock = LoggingFunctionBlock()

    private val mutableViewStateData: MediatorLiveData<RankingViewState> = MediatorLiveData()
    val viewStateData: LiveData<RankingViewState> = mutableViewStateData
    private val resultData: MutableLiveData<RankingViewResult> = MutableLiveData()

    init {
        mutableViewStateData.scanMap(RankingViewState(), resultData, ::mapResultToState)
    }

    private fun mapResultToState(
        lastState: RankingViewState,
        result: RankingViewResult
    ): RankingViewState {
        return result.toViewState(lastState)
    }

    fun start() {
        functionBlock.executeOnce("loadHomeRanking") {loadRanking()}
    }

    private fun loadRanking() {
        // This runs on the IO dispatcher, so results are published with postValue, which delivers
        // them on the main thread instead of setting them directly.
        launch(DispatcherProvider.IO) {
            resultData.postValue(RankingViewResult.Loading)
            resultData.postValue(
                when (val response = userAccountNetworking.getRanking()) {
                    is RankingResponse.Success -> RankingViewResult.Loaded(prepareRankingList(response.ranking, userAccount.userSession))
                    // Failure carries no error object, so a bare IllegalStateException is wrapped
                    // to give the Error result a RequestFailure.
                    RankingResponse.Failure -> RankingViewResult.Error(RequestFailure(IllegalStateException()))
                    is RankingResponse.ServerError -> RankingViewResult.Error(response.requestFailure)
                }
            )
        }
    }

    // Top three entries, plus the signed-in user's entry when it is ranked below them.
    private fun prepareRankingList(
        ranking: List<Ranking>,
        userSession: UserSession<QuestUserData>
    ): List<UserRanking> {
        // Rows are matched to the signed-in user by login, so every row with that login gets
        // isUser true. A signed-out session marks no row.
        val completeRankingList = when (userSession) {
            is UserSession.OnSignedIn ->
                ranking.map { user ->
                    UserRanking(user.login, user.score, user.no, user.login == userSession.userData.login)
                }
            is UserSession.OnSignedOut ->
                ranking.map { user ->
                    UserRanking(user.login, user.score, user.no, false)
                }
        }
        // Lists of three or fewer rows are used whole, because subList(0, 3) would throw on a
        // shorter list.
        val rankingList = if (completeRankingList.size > 3) completeRankingList.subList(0, 3) else completeRankingList
        // subList returns a view of the full list. Copying it lets the user's row be appended
        // without changing completeRankingList.
        val rankingListToMutable = rankingList.toMutableList()
        // Example: with five rows and the user at index 4, the result is rows 0 to 2 plus row 4.
        // With the user at index 1, or signed out (index -1), it stays at three rows, so the user
        // never appears twice.
        val userIndex = completeRankingList.indexOfFirst { it.isUser }
        if (userIndex >= 3) {
            rankingListToMutable.add(completeRankingList[userIndex])
        }
        return rankingListToMutable
    }
}
