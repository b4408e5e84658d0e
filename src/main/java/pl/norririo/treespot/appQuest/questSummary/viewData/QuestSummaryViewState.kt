/*
 * Starts in loading with no summary data, which stays null until a Loaded result is applied.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestSummaryViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val questSummaryData: QuestSummaryData? = null
)
