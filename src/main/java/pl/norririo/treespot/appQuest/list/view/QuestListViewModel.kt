/*
 * Loads quests from the repository with a built SQL query and shows them as a view state. Each
 * load posts Loading and then Loaded or Failure into a result stream, and each result is folded
 * into the previous view state, starting from a default state. The last loaded list is kept so
 * that name queries can filter it without a new load. Both load modes also reload when the stored
 * quests change, and both write the same cached list, so it holds whichever load finished last.
 */
package pl.norririo.treespot.appQuest.list.view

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
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewResult
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestListViewModel(
    private val questRepository: QuestRepository
) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestListViewState>()
    val viewStateLiveData: LiveData<QuestListViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<QuestListViewResult>()

    private var fullList: List<Quest> = emptyList()

    init {
        // Each result is combined with the last state rather than replacing it, so the result type
        // decides which fields carry over.
        mutableViewStateLiveData.scanMap(QuestListViewState(), mutableResultData, ::mapResultToViewState)
    }

    private fun mapResultToViewState(
        lastState: QuestListViewState,
        result: QuestListViewResult
    ): QuestListViewState {
        return result.toViewState(lastState)
    }

    fun loadAll() {
        blockScope.executeOnce(LOAD_ALL) {
            val sql = QuestSqlBuilder().withAll().buildSql()
            launch(DispatcherProvider.IO) { loadData(sql) }

            // Reload whenever the stored quests change
            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch(DispatcherProvider.IO) { loadData(sql) }
            }
        }
    }

    /**
     * Like loadAll, this is guarded by executeOnce, so repeated calls start the load and register
     * the change observer only once.
     */
    fun loadStarted() {
        blockScope.executeOnce(LOAD_STARTED) {
            val sql = QuestSqlBuilder().withAll().filterByStartedQuests().buildSql()
            launch(DispatcherProvider.IO) { loadData(sql) }

            questRepository.observeQuestChanges().observeSkipNull(this) {
                launch(DispatcherProvider.IO) { loadData(sql) }
            }
        }
    }

    private suspend fun loadData(sql: RawSql) {
        // Every reload, including the ones triggered by change notifications, passes through
        // Loading first.
        mutableResultData.postValue(QuestListViewResult.Loading)
        try {
            val list = questRepository.getQuests(sql)
            // The cache is set before the Loaded result is posted, so a query that reacts to the
            // new list filters that list. On failure the cache keeps the previous list.
            fullList = list
            mutableResultData.postValue(QuestListViewResult.Loaded(list))
        } catch (e: Throwable) {
            mutableResultData.postValue(QuestListViewResult.Failure)
        }
    }

    fun onQuery(query: String) {
        // The filter always runs on the full cached list, not on the last filtered one, so a
        // shorter query widens the results again. Before any load succeeds, this list is empty.
        val list = NameQueryFilter<Quest>(query).filter(fullList)
        // A later reload posts the unfiltered list and replaces this filtered result.
        mutableResultData.postValue(QuestListViewResult.Loaded(list))
    }

    companion object {
        private const val LOAD_ALL = "loadAllQuests"
        private const val LOAD_STARTED = "loadStartedQuests"
    }
}
