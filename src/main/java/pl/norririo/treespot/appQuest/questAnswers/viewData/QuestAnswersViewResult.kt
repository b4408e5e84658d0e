/*
 * Turns each outcome of loading a quest task into screen state by copying the previous
 * QuestAnswersViewState and overriding only some fields. Each result sets the three status flags
 * so that exactly one of loading, success and error is true.
 */
package pl.norririo.treespot.appQuest.questAnswers.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.questTask.QuestTask

sealed class QuestAnswersViewResult : ViewResult<QuestAnswersViewState> {

    /**
     * Failure and Loading leave isFirst, isLast and questTask as they were, so a task already
     * shown stays in the state during a reload or after an error.
     */
    object Failure : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = false,
                showError = true
            )
        }
    }

    object Loading : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = true,
                showSuccess = false,
                showError = false
            )
        }
    }

    /**
     * Only Loaded replaces the task and its isFirst and isLast flags.
     */
    class Loaded(
        private val questTask: QuestTask,
        private val isFirst: Boolean,
        private val isLast: Boolean
    ) : QuestAnswersViewResult() {
        override fun toViewState(lastState: QuestAnswersViewState): QuestAnswersViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                isFirst = isFirst,
                isLast = isLast,
                questTask = questTask
            )
        }
    }
}
