/*
 * Creates and holds the GameManager for a quest game. The manager is built either directly from a
 * QuestGame or after loading the game's tasks. Loading builds SQL for the tasks linked to the game
 * id and converts the rows through QuestTaskRepository. It stores the tasks on the QuestGame and
 * only then creates the manager. Subclasses override createGameManager to supply a different
 * manager.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Single
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

open class GameViewModel : RxViewModel() {

    /**
     * Stays null until initialize runs, and is replaced on each later call.
     */
    var gameManager: GameManager? = null

    open fun createGameManager(questGame: QuestGame,
                               gamePlayRepository: PlayGameRepository
                               ): GameManager {
        return BaseGameManger(questGame, gamePlayRepository)
    }

    fun initialize(questGame: QuestGame,
                   gamePlayRepository: PlayGameRepository
                   ): GameManager {
        return createGameManager(questGame, gamePlayRepository).apply {
            gameManager = this
        }
    }

    fun loadTasksAndInitialize(questGame: QuestGame,
                               gamePlayRepository: PlayGameRepository,
                               questTaskConverter: QuestTaskConverter
    ): Single<GameManager> {
        // The manager is created only after the task list arrives, so a failed load leaves
        // gameManager unchanged.
        return loadTasks(questGame.id, questTaskConverter).map {
            questGame.tasks = it
            initialize(questGame, gamePlayRepository)
        }
    }

    private fun loadTasks(questGameId: Int, questTaskConverter: QuestTaskConverter): Single<List<QuestTask>> {
        val sql = SqlBuilder.buildSql(ConnectedQuest.TasksInQuestGame().getSqlBuilder(questGameId))
        return QuestTaskRepository(questTaskConverter).getAndConvertItems(sql)
    }
}
