/*
 * Turns each home-screen event into the next HomeViewState by copying lastState and changing only
 * the flags that event concerns, so the caller must pass in the current state. Loading and Failure
 * are singletons, while QuestLoaded carries the fetched list.
 */
package pl.norririo.treespot.appGuide.home.data

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.questCommon.quest.Quest

sealed class HomeViewResult : ViewResult<HomeViewState> {

    class QuestLoaded(private val quests: List<Quest>) : HomeViewResult() {

        /**
         * Only quests, showSuccess and showLoading change here; showError carries over from
         * lastState.
         */
        override fun toViewState(lastState: HomeViewState): HomeViewState {
            return lastState.copy(
                quests = quests,
                showSuccess = true,
                showLoading = false
            )
        }
    }

    /**
     * Clears showError so that an earlier failure is hidden while a new load runs.
     */
    object Loading : HomeViewResult() {
        override fun toViewState(lastState: HomeViewState): HomeViewState {
            return lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true
            )
        }
    }

    /**
     * Quests are left as they were, so a failed reload keeps any list loaded earlier.
     */
    object Failure : HomeViewResult() {
        override fun toViewState(lastState: HomeViewState): HomeViewState {
            return lastState.copy(
                showSuccess = false,
                showError = true,
                showLoading = false
            )
        }
    }
}
