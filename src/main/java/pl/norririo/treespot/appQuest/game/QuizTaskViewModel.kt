package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel

/**
 * View model of the task shown in a game dialog.
 */
class QuizTaskViewModel : AbstractQuestTaskViewModel()
