/*
 * Drives the quest home screen by loading quests from the repository, wrapping each outcome in a
 * QuestIntroViewResult and posting it to mutableResultData. Those results are reduced into the
 * exposed QuestIntroViewState. Loading starts on the IO dispatcher when start runs, and runs again
 * when the repository reports quest changes. The user account and ranking widget models share this
 * view model's networking, account and lifecycle.
 */
package pl.norririo.treespot.appQuest.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.appQuest.user.widget.UserAccountWidgetModel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestHomeViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>,
    private val questRepository: QuestRepository,
    levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

    /**
     * The widget models and the function block below are tied to this view model's own lifecycle,
     * which BaseCoroutineViewModel provides as a LifecycleOwner.
     */
    private val owner: LifecycleOwner = this
    private val blockScope = LanguageFunctionBlock(owner, FunctionBlockScopeLogger())
    private val mutableViewStateLiveData = MediatorLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = mutableViewStateLiveData
    /**
     * Only loadData writes here; the view observes viewStateLiveData, never the raw results.
     */
    private val mutableResultData = MutableLiveData<QuestIntroViewResult>()

    val userAccountWidgetModel =
        UserAccountWidgetModel(userAccountNetworking, userAccount, levelRepository, owner)
    val rankingWidgetModel = RankingWidgetModel(userAccountNetworking, userAccount, owner)

    init {
        // Starts from the default state and passes each result with the previous state to
        // mapResultToViewState, so fields a result leaves alone carry over.
        mutableViewStateLiveData.scanMap(
            QuestIntroViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: QuestIntroViewState,
        result: QuestIntroViewResult
    ): QuestIntroViewState = result.toViewState(lastState)

    fun start() {
        // The block, keyed "loadIntro", starts a first load on IO and then, with this view model
        // as owner, launches a reload for each change emission without naming a dispatcher.
        blockScope.executeOnce("loadIntro") {
            launch(DispatcherProvider.IO) { loadData() }
            questRepository.observeQuestChanges()
                .observeSkipNull(owner) { launch { loadData() } }
        }

    }

    private suspend fun loadQuests(): List<Quest> {
        // Asks for photo, position, name, duration and distance data, which getQuests fetches with
        // the built SQL.
        val sqlBuilder = QuestSqlBuilder()
            .withPhoto()
            .withPosition()
            .withName()
            .withDuration()
            .withDistance()
        return questRepository.getQuests(sqlBuilder.buildSql())
    }

    private suspend fun loadData() {
        // postValue allows posting off the main thread; if the result is posted before Loading is
        // dispatched, LiveData delivers only the later value.
        mutableResultData.postValue(QuestIntroViewResult.Loading)

        val result = try {
            val quests = loadQuests()
            QuestIntroViewResult.Loaded(
                quests = quests,
                startedQuests = quests.filter { it.progress is QuestProgress.Started }
            )
        } catch (throwable: Throwable) {
            QuestIntroViewResult.Failure
        }

        mutableResultData.postValue(result)
    }

}
