package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

/**
 * Runs the tasks of one game: publishes the current task and its result, moves on to the next task
 * and reports the finished game.
 */
interface GameManager {
    val questGame: QuestGame

    fun startGame()

    /**
     * The list overload takes the tasks to run from the caller.
     */
    fun startGame(list: List<QuestTask>)

    fun observeOnGameFinished(): Observable<QuestPlayGame>

    fun observeCurrentTask(): Observable<QuestTask>

    fun observeCurrentTaskResult(): Observable<TaskResult>

    fun observeGame(): Observable<QuestGame>

    /**
     * Takes the result of the task being left.
     */
    fun moveToNextTask(lastTaskResult: TaskResult)

    fun setCurrentTaskResult(normal: TaskResult)

    fun resetGame()
}
