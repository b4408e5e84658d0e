/*
 * Starts with loading shown and no quests until the first result replaces it.
 */
package pl.norririo.treespot.appQuest.list.viewData

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestListViewState(
    val showLoading: Boolean = true,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val quests: List<Quest> = emptyList()
)
