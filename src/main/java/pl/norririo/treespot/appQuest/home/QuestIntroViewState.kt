/*
 * Holds what the quest home screen shows; the defaults give an idle state with no error and no
 * quests.
 */
package pl.norririo.treespot.appQuest.home

import pl.norririo.treespot.questCommon.quest.Quest

data class QuestIntroViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val quests: List<Quest> = emptyList(),
    val startedQuests: List<Quest> = emptyList()
)
