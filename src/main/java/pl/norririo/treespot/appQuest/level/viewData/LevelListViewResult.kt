/*
 * Turns each outcome of loading the level list into a new LevelListViewState. Every result copies
 * the previous state and sets exactly one of the loading, success and error flags to true. Only
 * Loaded replaces levels, so Loading and Failure keep whatever list the last state held.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

sealed class LevelListViewResult : ViewResult<LevelListViewState> {

    object Loading : LevelListViewResult() {

        override fun toViewState(lastState: LevelListViewState) =
            lastState.copy(
                showLoading = true,
                showSuccess = false,
                showError = false
            )
    }

    /**
     * The given list becomes the state's levels when this result is converted.
     */
    class Loaded(private val levels: List<QuestLevel>) : LevelListViewResult() {

        override fun toViewState(lastState: LevelListViewState) =
            lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                levels = levels
            )
    }

    object Failure : LevelListViewResult() {

        override fun toViewState(lastState: LevelListViewState) =
            lastState.copy(
                showLoading = false,
                showSuccess = false,
                showError = true
            )
    }
}
