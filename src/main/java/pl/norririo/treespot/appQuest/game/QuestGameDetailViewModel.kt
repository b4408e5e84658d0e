package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel

/**
 * View model of the quest game screen: loads the played quest through the framework repositories.
 */
class QuestGameDetailViewModel : AbstractQuestViewModel()
