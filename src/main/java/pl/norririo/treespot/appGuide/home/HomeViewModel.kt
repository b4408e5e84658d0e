/*
 * Keeps the home screen's view state by folding loading results into it through scanMap. Loading
 * starts inside executeOnce under a fixed key and is repeated whenever the repository's
 * quest-change stream emits a non-null value. Each load posts Loading, then either QuestLoaded
 * with the fetched quests or Failure, and mapToState lets each result build the next state from
 * the previous one.
 */
package pl.norririo.treespot.appGuide.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appGuide.home.data.HomeViewResult
import pl.norririo.treespot.appGuide.home.data.HomeViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(
    private val questRepository: QuestRepository
): BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MediatorLiveData<HomeViewState>()
    private val mutableResultData = MutableLiveData<HomeViewResult>()
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    val viewStateLiveData: LiveData<HomeViewState> = mutableViewStateLiveData

    init {
        // Each value posted to mutableResultData is combined with the current state, starting from
        // a default HomeViewState, to produce the next emitted state.
        mutableViewStateLiveData.scanMap(
            initialValue = HomeViewState(),
            source = mutableResultData,
            function = ::mapToState
        )
    }

    fun start() {
        blockScope.executeOnce("loadAllForHome") {
            // The first load runs on the IO dispatcher, while the change-triggered reload below
            // uses the scope's default context.
            launch(DispatcherProvider.IO) {
                loadData()
            }
            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch { loadData() }
            }
        }
    }

    private fun mapToState(
        state: HomeViewState,
        result: HomeViewResult
    ): HomeViewState {
        return result.toViewState(state)
    }

    private suspend fun loadQuests(): List<Quest> {
        // The builder chain selects which quest fields the SQL asks for, and the resulting query
        // string is passed to the repository.
        return QuestSqlBuilder()
            .withPhoto()
            .withPosition()
            .withName()
            .withDuration()
            .withDistance()
            .buildSql()
            .let { questRepository.getQuests(it) }
    }

    private suspend fun loadData() {
        // If Loading and the result are both posted before the main thread runs, LiveData delivers
        // only the last value.
        mutableResultData.postValue(HomeViewResult.Loading)

        val result = try {
            HomeViewResult.QuestLoaded(loadQuests())
        } catch (error: Throwable) {
            HomeViewResult.Failure
        }

        mutableResultData.postValue(result)
    }
}
