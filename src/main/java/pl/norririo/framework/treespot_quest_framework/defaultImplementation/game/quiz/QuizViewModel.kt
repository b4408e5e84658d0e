/*
 * Game view model for quizzes. It holds a QuestPlayRepository, and its createGameManager override
 * builds a QuizGameManager from the game, the given play repository and that quest play
 * repository. That manager is the one that records quest start and end times.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository

class QuizViewModel(private val questPlayRepository: QuestPlayRepository): GameViewModel() {
    override fun createGameManager(
        questGame: QuestGame,
        gamePlayRepository: PlayGameRepository
    ): GameManager {
        return QuizGameManager(questGame, gamePlayRepository, questPlayRepository)
    }
}
