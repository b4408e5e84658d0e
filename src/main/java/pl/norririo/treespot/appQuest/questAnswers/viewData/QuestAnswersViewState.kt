/*
 * Holds what the quest answers screen shows. The defaults start in the loading state with no task
 * until a result arrives.
 */
package pl.norririo.treespot.appQuest.questAnswers.viewData

import pl.norririo.treespot.questCommon.questTask.QuestTask

data class QuestAnswersViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,

    val isFirst: Boolean = false,
    val isLast: Boolean = false,

    val questTask: QuestTask? = null
)
