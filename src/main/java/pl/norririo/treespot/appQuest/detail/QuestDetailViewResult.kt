/*
 * Defines the three outcomes of a quest load. Each one builds the next view state by copying the
 * previous state and setting its own flags.
 */
package pl.norririo.treespot.appQuest.detail

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.QuestDetail

/**
 * In every state built here, exactly one of showLoading, showSuccess and showError is true.
 */
sealed class QuestDetailViewResult : ViewResult<QuestDetailViewState> {

    object Loading : QuestDetailViewResult() {
        /**
         * Clears the previously shown detail, so a reload blanks the screen while it runs.
         */
        override fun toViewState(lastState: QuestDetailViewState) = lastState.copy(
            showLoading = true,
            showSuccess = false,
            showError = false,
            questDetail = null,
            isQuestReadyToPlay = false
        )
    }

    class Success(
        private val questDetail: QuestDetail,
        private val isQuestReadyToPlay: Boolean
    ) : QuestDetailViewResult() {
        /**
         * Only Success carries a detail, and its readiness flag comes from the multimedia check in
         * load.
         */
        override fun toViewState(lastState: QuestDetailViewState) = lastState.copy(
            showLoading = false,
            showSuccess = true,
            showError = false,
            questDetail = questDetail,
            isQuestReadyToPlay = isQuestReadyToPlay
        )
    }

    object Failure : QuestDetailViewResult() {
        /**
         * Drops the detail and the readiness flag, so no data from an earlier success remains.
         */
        override fun toViewState(lastState: QuestDetailViewState) = lastState.copy(
            showLoading = false,
            showSuccess = false,
            showError = true,
            questDetail = null,
            isQuestReadyToPlay = false
        )
    }
}
