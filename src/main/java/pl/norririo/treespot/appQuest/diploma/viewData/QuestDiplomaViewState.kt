/*
 * The defaults are the starting state: not loading, no error, no data.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

internal data class QuestDiplomaViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val questData: QuestData? = null,
)
