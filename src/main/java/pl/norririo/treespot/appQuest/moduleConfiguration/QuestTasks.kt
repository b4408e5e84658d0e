/*
 * Defines one fixed list of two service tasks: the quest-database update paired with 40, then
 * send-quests paired with 20. It is built once, so QuestSerivceTaskProvider always hands out this
 * same list.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

object QuestTasks : ServiceTasks {
    override val tasks: List<Pair<ServiceTask, Int>> =
        listOf(QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK to 40) +
                (listOf(SendQuestTaskConstants.SEND_QUESTS_TASK to 20))
}
