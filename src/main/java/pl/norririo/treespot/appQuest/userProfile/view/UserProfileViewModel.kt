/*
 * Shows the signed-in user's profile and ranking. load() starts a background fetch that reads the
 * current session, calls the ranking endpoint and works out the user's level from the quest level
 * list. Each outcome (Loading, Loaded or Failure) is posted to a private result LiveData. scanMap
 * folds every result into the previous UserProfileViewState, which the view observes through
 * viewStateLiveData.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingRequest
import pl.norririo.framework.questUserAccount.ranking.UserRankingResponse
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.user.LevelPointsCalculator
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewResult
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class UserProfileViewModel(
        private val userAccountNetworking: UserAccountNetworking,
        private val userAccount: UserAccount<QuestUserData>,
        private val questLevelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    /**
     * load() uses this to guard the first fetch under the "loadUserProfile" key.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    /**
     * This is a MediatorLiveData so that scanMap can add the result LiveData as a source; outside
     * code only sees it as a read-only LiveData.
     */
    private val mutableViewStateLiveData = MediatorLiveData<UserProfileViewState>()
    val viewStateLiveData: LiveData<UserProfileViewState> = mutableViewStateLiveData

    /**
     * Holds the latest result. load() reads its current value to decide whether to skip the
     * once-only guard.
     */
    private val mutableResultData = MutableLiveData<UserProfileViewResult>()

    init {
        // Each posted result is folded into the previous view state
        mutableViewStateLiveData.scanMap(UserProfileViewState(), mutableResultData, ::mapResultToViewState)
    }

    /**
     * The result builds the next state from the last one, so what each result keeps or replaces is
     * decided by toViewState.
     */
    private fun mapResultToViewState(lastState: UserProfileViewState, result: UserProfileViewResult) =
            result.toViewState(lastState)

    fun load() {
        // The "loadUserProfile" key makes repeated load() calls, such as from configuration
        // changes, start the fetch only once for this view model, unless the last fetch failed.
        if (mutableResultData.value == UserProfileViewResult.Failure) {
            // A failed fetch is retried directly, outside the once-only block, so calling load()
            // again after an error refetches. postValue is asynchronous, so value may briefly lag
            // behind the latest post.
            launch(DispatcherProvider.IO) {
                loadData()
            }
            return
        }
        blockScope.executeOnce("loadUserProfile") {
            launch(DispatcherProvider.IO) {
                loadData()
            }
        }
    }

    private suspend fun loadData() {
        // Loading is posted before any network work so the view can show progress. postValue is
        // used because this runs on the IO dispatcher.
        mutableResultData.postValue(UserProfileViewResult.Loading)
        try {
            // The session is read at fetch time, so a signed-out user gets Failure and no request
            // is made.
            when (val userSession = userAccount.userSession) {
                is UserSession.OnSignedIn -> {
                    val userInfo = loadUserInfo(userSession.userData)
                    mutableResultData.postValue(userInfo)
                }
                is UserSession.OnSignedOut -> {
                    mutableResultData.postValue(UserProfileViewResult.Failure)
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the session read or the network call becomes Failure, which also
            // lets the next load() retry.
            mutableResultData.postValue(UserProfileViewResult.Failure)
        }
    }

    private suspend fun loadUserInfo(userData: QuestUserData): UserProfileViewResult {
        val request = UserRankingRequest(userData.token)
        return when (val response = userAccountNetworking.getUserRanking(request)) {
            is UserRankingResponse.Success -> {
                val rankingInfo = response.userRanking
                val finishedGames = rankingInfo.finishedGames
                val levels = questLevelRepository.getLevels()
                // The level comes only from the count of finished games, checked against the
                // levels returned by the repository.
                val level = LevelPointsCalculator(levels).calculate(finishedGames)
                UserProfileViewResult.Loaded(
                        UserProfileData(
                                userName = userData.login,
                                userLevel = level,
                                totalScore = rankingInfo.totalScore,
                                helpUsed = rankingInfo.helpUsed,
                                filledPassword = rankingInfo.filledPassword,
                                totalGameTime = rankingInfo.totalGameTime,
                                finishedGames = rankingInfo.finishedGames,
                                solvedTasks = rankingInfo.solvedTasks,
                                positionInRanking = rankingInfo.positionInRanking
                        )
                )
            }
            // A plain failure and a server error both map to the same Failure, so the view cannot
            // tell them apart.
            UserRankingResponse.Failure -> UserProfileViewResult.Failure
            is UserRankingResponse.ServerError -> UserProfileViewResult.Failure
        }
    }

    fun signOut() {
        // No result is posted here, so the shown state stays as it is until load() runs again.
        userAccount.signOut()
    }

}
