/*
 * Lets the framework's GameViewModel build a BaseGameManger for a game, passing the quest game and
 * the play repository it receives straight through.
 */
package pl.norririo.treespot.appQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository

class QuestGameViewModel: GameViewModel() {
    /**
     * Each call creates a new manager, and nothing is cached here.
     */
    override fun createGameManager(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository
    ): GameManager = BaseGameManger(questGame, gamePlayRepository)
}
