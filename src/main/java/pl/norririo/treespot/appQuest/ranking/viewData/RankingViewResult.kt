/*
 * Turns each ranking load outcome into the next screen state by copying the previous one. After
 * any result, exactly one of isLoading, showError and showSuccess is true.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class RankingViewResult : ViewResult<RankingViewState> {

    object Loading : RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            // Clears the error and the old list so that neither shows while loading.
            return lastState.copy(
                isLoading = true,
                showError = false,
                showSuccess = false,
                error = null,
                ranking = null
            )
        }
    }

    class Error(
        private val failure: RequestFailure,
    ) : RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            // Drops any previous ranking so that a stale list is not shown beside the error.
            return lastState.copy(
                isLoading = false,
                showError = true,
                showSuccess = false,
                error = failure,
                ranking = null
            )
        }
    }

    class Loaded(
        private val ranking: List<UserRanking>,
    ) : RankingViewResult() {
        override fun toViewState(lastState: RankingViewState): RankingViewState {
            // Leaves error untouched, so it keeps whatever lastState held. Normally Loading has
            // already cleared it.
            return lastState.copy(
                isLoading = false,
                showError = false,
                showSuccess = true,
                ranking = ranking
            )
        }
    }
}
