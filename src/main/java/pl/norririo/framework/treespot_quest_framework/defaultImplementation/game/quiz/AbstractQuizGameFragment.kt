/*
 * Supplies the quiz layout and starts a quiz. When the game arrives, it builds a quiz play
 * repository over the database manager and asks the game view model for a GameManager built from
 * the game and that repository. The ready manager is then passed to onGameManagerReady.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository

abstract class AbstractQuizGameFragment: AbstractGameFragment() {
    override val layoutId: Int = R.layout.fragment_quiz_game

    /**
     * Runs synchronously, so onGameManagerReady receives exactly the manager that initialize
     * returned.
     */
    override fun initializeGame(questGame: QuestGame) {
        val gameRepository: PlayGameRepository = QuizPlayGameRepository(QuestDatabaseManager)
        val gameManager: GameManager = gameViewModel.initialize(questGame, gameRepository)
        onGameManagerReady(gameManager)
    }

}
