/*
 * Each result updates a QuestIntroViewState by copying the previous state and changing only its
 * own fields.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

sealed class QuestIntroViewResult : ViewResult<QuestIntroViewState> {

    object Loading : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState): QuestIntroViewState {
            return lastState.copy(isLoading = true)
        }
    }

    /**
     * Keeps any quests from the previous state; only the flags change.
     */
    object Failure : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState): QuestIntroViewState {
            return lastState.copy(isLoading = false, showError = true)
        }
    }

    /**
     * Replaces both lists and clears loading and error; the view model builds startedQuests as the
     * subset of quests whose progress is Started.
     */
    class Loaded(
        private val quests: List<Quest>,
        private val startedQuests: List<Quest>
    ) : QuestIntroViewResult() {
        override fun toViewState(lastState: QuestIntroViewState): QuestIntroViewState {
            return lastState.copy(
                isLoading = false,
                showError = false,
                quests = quests,
                startedQuests = startedQuests
            )
        }
    }
}
