/*
 * Loads the signed-in user's level for an account widget and exposes it as view state. start
 * subscribes to session updates, and each update runs loadUserAccount on the IO dispatcher. That
 * method posts Loading, then NotSignedIn, Error, or SignedIn with a level computed from the
 * ranking's finished games. Results go into resultData, and the init block folds each one into the
 * current UserAccountViewState, which viewStateData exposes. Nothing loads until start is called.
 */
package pl.norririo.treespot.appQuest.user.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingRequest
import pl.norririo.framework.questUserAccount.ranking.UserRankingResponse
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.user.LevelPointsCalculator
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class UserAccountWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<QuestUserData>,
    private val levelRepository: QuestLevelRepository,
    private val lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Written only by the scanMap set up in init; observers read it through viewStateData.
     */
    private val mutableViewStateData = MediatorLiveData<UserAccountViewState>()

    val viewStateData: LiveData<UserAccountViewState> = mutableViewStateData

    /**
     * Only loadUserAccount writes here, each time through suspendSet from the IO coroutine.
     */
    private val resultData = MutableLiveData<UserAccountViewResult>()

    init {
        // Begins from a default UserAccountViewState and combines each new result with the current
        // state through mapResultToState.
        mutableViewStateData.scanMap(
            initialValue = UserAccountViewState(),
            source = resultData,
            function = ::mapResultToState
        )
    }

    fun start() {
        // The session subscription is wrapped in functionBlock.executeOnce under the key
        // "loadUserAccount", not registered directly on every call.
        functionBlock.executeOnce("loadUserAccount") {
            userAccount.userSessionLiveData.observeSkipNull(lifecycleOwner) { loadUserAccount() }
        }
    }

    private fun mapResultToState(
        currentState: UserAccountViewState,
        result: UserAccountViewResult
    ): UserAccountViewState {
        // Each result decides the next state itself, given the state it replaces.
        return result.toViewState(currentState)
    }

    fun signOut() {
        userAccount.signOut()
    }

    private fun loadUserAccount() {
        launch(DispatcherProvider.IO) {
            // Loading is posted before the session check, so the view changes state before any
            // network call starts.
            resultData.suspendSet(UserAccountViewResult.Loading)
            // The session is read from userAccount at this point, not taken from the value the
            // observer received.
            when (val userSession = userAccount.userSession) {
                is UserSession.OnSignedIn -> {
                    val response = userAccountNetworking.getUserRanking(
                        userRankingRequest = UserRankingRequest(
                            token = userSession.token
                        )
                    )
                    when (response) {
                        is UserRankingResponse.Success -> {
                            val finishedGames = response.userRanking.finishedGames

                            val levels = levelRepository.getLevels()
                            // The levels from the repository turn the count of finished games into
                            // the user's level.
                            val level = LevelPointsCalculator(levels).calculate(finishedGames)

                            resultData.suspendSet(
                                UserAccountViewResult.SignedIn(
                                    userLevel = level
                                )
                            )
                        }

                        // A Failure and a ServerError both lead to the same Error result.
                        UserRankingResponse.Failure -> {
                            resultData.suspendSet(UserAccountViewResult.Error)
                        }

                        is UserRankingResponse.ServerError -> {
                            resultData.suspendSet(UserAccountViewResult.Error)
                        }
                    }

                }

                is UserSession.OnSignedOut -> {
                    // A signed-out session makes no network request.
                    resultData.suspendSet(UserAccountViewResult.NotSignedIn)
                }
            }
        }
    }


}
