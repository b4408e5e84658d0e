/*
 * Maps each loading outcome onto the previous view state by copying it with new flags, so exactly
 * one of loading, success or error is true afterwards.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class QuestSummaryViewResult : ViewResult<QuestSummaryViewState> {
    class Loaded(
        private val questSummaryData: QuestSummaryData
    ) : QuestSummaryViewResult() {
        /**
         * Only this result replaces the summary data; Loading and Failure keep whatever data the
         * last state held.
         */
        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                questSummaryData = questSummaryData
            )
        }
    }

    object Loading : QuestSummaryViewResult() {
        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    object Failure : QuestSummaryViewResult() {
        override fun toViewState(lastState: QuestSummaryViewState): QuestSummaryViewState {
            // The earlier summary data is kept, so the state may still hold it.
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }
}
