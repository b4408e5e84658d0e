/*
 * Results turn the previous view state into the next by copying it and changing only the fields
 * they own. Fields a result does not touch carry over from earlier states, such as questData
 * during loading or after a failure.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.diploma.FullQuestResult
import pl.norririo.treespot.questCommon.quest.QuestProgress

internal sealed class QuestDiplomaViewResult : ViewResult<QuestDiplomaViewState> {

    /**
     * Clears any earlier error, so a retry shows only the loading state.
     */
    object Loading : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState) =
            lastState.copy(
                isLoading = true,
                showError = false
            )
    }

    object Failure : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState) =
            lastState.copy(
                isLoading = false,
                showError = true
            )
    }

    /**
     * questUserPoints sums userScore over the quest's own games, while totalUserPoints sums it
     * over totalQuestGames; for example, two games scoring 3 of 5 and 5 of 10 give 8 points of 15.
     */
    class QuestResultLoaded(private val fullQuestResult: FullQuestResult) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState) =
            lastState.copy(
                isLoading = false,
                showError = false,
                questData = QuestData(
                    questTitle = fullQuestResult.quest.name,
                    userName = fullQuestResult.userName,
                    questUserPoints = fullQuestResult.quest.games.sumOf { it.userScore },
                    questTotalPoints = fullQuestResult.quest.games.sumOf { it.maxScore },
                    totalUserPoints = fullQuestResult.totalQuestGames.sumOf { it.userScore },
                    // An unfinished quest has no recorded game time
                    totalGameTime = (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime ?: Second(0)
                )
            )
    }

    /**
     * If no quest data exists yet, questData stays null and the name is not stored; isLoading and
     * showError are left unchanged.
     */
    class NameLoaded(private val name: String) : QuestDiplomaViewResult() {
        override fun toViewState(lastState: QuestDiplomaViewState): QuestDiplomaViewState =
            lastState.copy(
                questData = lastState.questData?.copy(
                    userName = name
                )
            )
    }
}
