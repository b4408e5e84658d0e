/*
 * Immutable screen state. Its defaults (nothing loading, no error, no list) form the initial state
 * the view model starts from.
 */
package pl.norririo.treespot.appQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val error: RequestFailure? = null,
    val ranking: List<UserRanking>? = null,
)
