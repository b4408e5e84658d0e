/*
 * Holds the home screen's quest list and flags; the defaults describe an empty, idle screen.
 */
package pl.norririo.treespot.appGuide.home.data

import pl.norririo.treespot.questCommon.quest.Quest

data class HomeViewState(
    val quests: List<Quest> = emptyList(),
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false
)
