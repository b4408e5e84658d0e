/*
 * Declares storage for the ids of quests still waiting to be sent.
 */
package pl.norririo.treespot.questCommon.sendGame

import pl.norririo.treespot.questCommon.quest.QuestId

interface SendGamePreferences {
    fun loadQuestsToSend(): List<QuestId>
    fun addQuest(id: QuestId)
    fun removeQuest(id: QuestId)
}
