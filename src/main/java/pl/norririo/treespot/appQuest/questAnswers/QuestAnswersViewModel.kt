/*
 * Loads a quest's tasks on an IO coroutine, flattens the tasks of all its games into one list, and
 * lets the user step forward and back through them one at a time. Every change is posted as a
 * QuestAnswersViewResult into mutableResultData. In init, scanMap folds each result into the
 * previous QuestAnswersViewState through mapResultToViewState, and viewStateLiveData exposes the
 * result. load, nextTask and prevTask share currentIndex and questTasks, so navigation only posts
 * once load has filled the list.
 */
package pl.norririo.treespot.appQuest.questAnswers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.questAnswers.viewData.QuestAnswersViewResult
import pl.norririo.treespot.appQuest.questAnswers.viewData.QuestAnswersViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class QuestAnswersViewModel(private val questDetailRepository: QuestDetailRepository) : BaseCoroutineViewModel() {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())
    private val mutableViewStateLiveData = MediatorLiveData<QuestAnswersViewState>()
    val viewStateLiveData: LiveData<QuestAnswersViewState> = mutableViewStateLiveData

    internal val mutableResultData = MutableLiveData<QuestAnswersViewResult>()

    private var currentIndex = 0
    private var questTasks: List<QuestTask> = emptyList()

    init {
        // Starts from an empty QuestAnswersViewState, and each later result is applied to the last
        // state instead of replacing it.
        mutableViewStateLiveData.scanMap(QuestAnswersViewState(), mutableResultData, ::mapResultToViewState)
    }

    private fun mapResultToViewState(lastState: QuestAnswersViewState, result: QuestAnswersViewResult): QuestAnswersViewState =
        result.toViewState(lastState)

    fun load(questId: QuestId) {
        // The work is wrapped in executeOnce under the key "loadTasks".
        blockScope.executeOnce("loadTasks") {
            launch(DispatcherProvider.IO) {
                // Loading is posted before the repository lookup, so the view can show progress
                // while the detail is fetched.
                mutableResultData.postValue(QuestAnswersViewResult.Loading)

                // A null quest detail makes !! throw a NullPointerException inside the coroutine,
                // so no Loaded result follows.
                val questDetail = questDetailRepository.findQuestDetail(questId)!!

                val questTasksList = mutableListOf<QuestTask>()

                // Tasks are joined in game order and then in each game's own order; for example,
                // games with 2 and 3 tasks give indices 0 to 4.
                questDetail.games.forEach {
                    questTasksList.addAll(it.tasks)
                }

                questTasks = questTasksList

                // An empty list posts nothing after Loading.
                if (questTasks.isNotEmpty()) {
                    mutableResultData.postValue(
                        QuestAnswersViewResult.Loaded(
                            questTasks.first(),
                            isFirst(),
                            isLast()
                        )
                    )
                }
            }
        }
    }

    /**
     * With one task, isFirst and isLast are both true; with no tasks, size - 1 is -1, so this is
     * false.
     */
    internal fun isLast() = currentIndex == questTasks.size - 1

    internal fun isFirst() = currentIndex == 0


    fun nextTask() {
        // With 5 tasks and currentIndex 3, 5 > 4 holds, the index becomes 4 before isFirst and
        // isLast are evaluated, and isLast reports true; at index 4 the check fails and nothing is
        // posted.
        if (questTasks.size > (currentIndex + 1)) {
            mutableResultData.postValue(
                QuestAnswersViewResult.Loaded(
                    questTasks[++currentIndex],
                    isFirst(),
                    isLast()
                )
            )
        }
    }

    fun prevTask() {
        // The pre-decrement runs before the flag arguments are evaluated, so moving from index 1
        // to 0 reports isFirst as true.
        if (currentIndex > 0) {
            mutableResultData.postValue(
                QuestAnswersViewResult.Loaded(
                    questTasks[--currentIndex],
                    isFirst(),
                    isLast()
                )
            )
        }
    }
}
