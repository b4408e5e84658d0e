/*
 * Builds the summary screen for a finished quest. load reads the quest detail and its games on the
 * IO dispatcher, adds them up into totals, and posts Loading and then either Loaded or Failure to
 * a private result LiveData. scanMap folds each result into the previous view state, and the
 * screen observes that state through viewStateLiveData. After loading, the quest may be queued for
 * sending by a background task. updatePassword writes straight to the repository and leaves the
 * view state unchanged.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPassword
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestPoints
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewResult
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestTasks
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class QuestSummaryViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    private val sendGamePreferences: SendGamePreferences,
    private val backgroundTaskExecutor: BackgroundTaskExecutor
) : BaseCoroutineViewModel() {

    /**
     * load runs its work through this scope's executeOnce, keyed by LOAD_QUEST_SUMMARY_ID.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData = MediatorLiveData<QuestSummaryViewState>()
    val viewStateLiveData: LiveData<QuestSummaryViewState> = mutableViewStateLiveData

    /**
     * Results are posted here with postValue because loadData runs on the IO dispatcher. The view
     * never reads this LiveData directly; it only sees states derived from it.
     */
    private val mutableResultData = MutableLiveData<QuestSummaryViewResult>()

    init {
        // Starting from a default QuestSummaryViewState, each posted result is combined with the
        // last state through mapResultToViewState.
        mutableViewStateLiveData.scanMap(
            initialValue = QuestSummaryViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: QuestSummaryViewState,
        result: QuestSummaryViewResult
    ): QuestSummaryViewState {
        return result.toViewState(lastState)
    }

    fun load(questId: QuestId) = blockScope.executeOnce(LOAD_QUEST_SUMMARY_ID) {
        // sendGame runs only after loadData returns. Because loadData catches every Throwable,
        // sending is attempted whether loading ended in Loaded or Failure.
        launch(DispatcherProvider.IO) {
            loadData(questId)
            sendGame(questId)
        }
    }

    private fun sendGame(questId: QuestId) {
        // A task is handed to the executor only when this quest is in the stored list of quests to
        // send. The bundle carries the task constant and the quest id.
        if (sendGamePreferences.loadQuestsToSend().contains(questId)) {
            val backgroundTask = Bundle().apply {
                putServiceTask(SendQuestTaskConstants.SEND_QUESTS_TASK)
                putQuestId(questId)
            }
            backgroundTaskExecutor.execute(backgroundTask)
        }
    }

    // Any failure while loading (including an unfinished quest) is reported as Failure.
    private suspend fun loadData(questId: QuestId) {
        // Loading is posted first, so the screen can show progress before the repositories answer.
        mutableResultData.postValue(QuestSummaryViewResult.Loading)
        try {
            val questDetail = questDetailRepository.findQuestDetail(questId)!!
            val progressFinish = questDetail.progress as QuestProgress.Finished
            val questTime = progressFinish.timeEnd - progressFinish.timeStart

            val questGames = questGameRepository.getGames(questId)

            // The totals add up all games. For example, scores 3 and 5 out of 10 and 10 give user
            // = 8 and total = 20. An empty game list gives zeros.
            val questPoints = QuestPoints(
                user = questGames.sumOf { it.userScore },
                total = questGames.sumOf { it.maxScore }
            )
            val questTasks = QuestTasks(
                user = questGames.sumOf { it.solvedTasksCount },
                total = questGames.sumOf { it.totalTasksCount }
            )
            val questPassword = QuestPassword(
                user = (questDetail.progress as? QuestProgress.Finished)?.password.orEmpty(),
                full = questDetail.password
            )
            val questSummaryData = QuestSummaryData(
                endDate = Date(progressFinish.timeEnd.toMillisecond().value),
                totalTime = questTime,
                points = questPoints,
                tasks = questTasks,
                password = questPassword,
                usedHints = questGames.sumOf { it.helpUsedCount }
            )
            mutableResultData.postValue(QuestSummaryViewResult.Loaded(questSummaryData))
        } catch (ex: Throwable) {
            mutableResultData.postValue(QuestSummaryViewResult.Failure)
        }
    }

    fun updatePassword(questId: QuestId, password: String) {
        // Runs on IO and posts no result, so the shown summary is not reloaded after the update.
        launch(DispatcherProvider.IO) {
            questDetailRepository.updatePassword(questId, password)
        }
    }

    private companion object {

        const val LOAD_QUEST_SUMMARY_ID = "loadQuestSummary"
    }
}
