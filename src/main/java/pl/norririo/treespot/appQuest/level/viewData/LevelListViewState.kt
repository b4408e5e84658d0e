/*
 * Holds the level screen's flags and levels, and starts out loading with an empty list.
 */
package pl.norririo.treespot.appQuest.level.viewData

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

data class LevelListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val levels: List<QuestLevel> = emptyList()
)
