/*
 * Turns each load outcome into a new screen state by copying the previous one.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

/**
 * Each result sets exactly one of the three flags to true.
 */
sealed class QuestListViewResult : ViewResult<QuestListViewState> {

    /**
     * Loading and Failure keep lastState.quests, so a failed reload after loading five quests
     * still holds those five.
     */
    object Loading : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(showLoading = true, showSuccess = false, showError = false)
    }

    object Failure : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(showLoading = false, showSuccess = false, showError = true)
    }

    /**
     * Only Loaded swaps in a new quest list.
     */
    class Loaded(private val quests: List<Quest>) : QuestListViewResult() {
        override fun toViewState(lastState: QuestListViewState): QuestListViewState =
            lastState.copy(showLoading = false, showSuccess = true, showError = false, quests = quests)
    }
}
