/*
 * Groups a quest's detail, the repository's game list and the user's name for the diploma screen.
 */
package pl.norririo.treespot.questCommon.diploma

import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.questGame.QuestGame

data class FullQuestResult(
    val quest: QuestDetail,
    val totalQuestGames: List<QuestGame>,
    val userName:String
)
