/*
 * Immutable screen state whose defaults, all flags false and no detail, form the state used before
 * any result arrives.
 */
package pl.norririo.treespot.appQuest.detail

import pl.norririo.treespot.questCommon.quest.QuestDetail

data class QuestDetailViewState(
    val showLoading: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val questDetail: QuestDetail? = null,
    val isQuestReadyToPlay: Boolean = false
)
