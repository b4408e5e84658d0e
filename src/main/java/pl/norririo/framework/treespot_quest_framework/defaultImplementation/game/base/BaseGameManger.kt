/*
 * Runs one quest game by stepping through the QuestGame's tasks by index and reporting state to
 * observers through four BehaviorSubjects, so a late subscriber still gets the latest game, task,
 * task result and finished play game. Starting a game publishes the current task inside doAsync
 * and records the start time once. After that, moveToNextTask marks the current task and calls
 * onNext, which advances the index or finishes the game. Finishing saves the play game through
 * PlayGameRepository, then emits it. setCurrentTaskResult stores a result without advancing, and
 * resetGame rewinds the game without publishing anything.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.units_library.time.toSecond

open class BaseGameManger(override val questGame: QuestGame,
                          val gameGameRepository: PlayGameRepository) : GameManager {

    protected val gameSubject: Subject<QuestGame> = BehaviorSubject.create()
    protected val gameFinished: BehaviorSubject<QuestPlayGame> = BehaviorSubject.create()
    protected val currentTaskSubject: BehaviorSubject<QuestTask> = BehaviorSubject.create()
    protected val currentTaskResultSubject: BehaviorSubject<TaskResult> = BehaviorSubject.create()


    /**
     * Read from questGame on every access rather than cached, so it follows index changes made by
     * onNext and resetGame.
     */
    protected val currentTask: QuestTask?
        get() {
            return questGame.currentTask
        }

    override fun startGame() {
        onGameStarted()
    }

    override fun startGame(list: List<QuestTask>) {
        // Replaces any existing task list before the start logic runs.
        questGame.tasks = list
        onGameStarted()
    }

    protected fun publishCurrentTaskResult() {
        currentTask?.apply {
            currentTaskResultSubject.onNext(taskResult!!)
        }
    }

    protected fun publishCurrentTask() {
        currentTask?.apply {
            currentTaskSubject.onNext(this)
        }
        publishCurrentTaskResult()
    }

    protected fun onNext() {
        // Advances only while the game is neither fully solved nor finished; for example, index 2
        // becomes 3 and task 3 is published. Otherwise the play game is finished. Either way the
        // updated game is emitted.
        if (!questGame.fullySolved && !questGame.finished) {
            questGame.currentTaskIndex++
            publishCurrentTask()
        } else finishGame(questGame.playGame)
        gameSubject.onNext(questGame)
    }

    open fun onGameStarted() {
        // A null or empty task list skips publishing and goes straight to finishGame.
        if (!questGame.tasks.isNullOrEmpty()) {
            doAsync {

                publishCurrentTask()
                gameSubject.onNext(questGame)
                // Start time is recorded only on the first start of the game
                if (questGame.playGame.timeStart.value == 0L) {
                    questGame.playGame.timeStart = System.currentTimeMillis().toSecond()
                    gameGameRepository.updateQuestPlayGame(questGame.playGame)
                }
            }
        } else finishGame(questGame.playGame)
    }

    open fun finishGame(questPlayGame: QuestPlayGame) {
        doAsync {

            with(questPlayGame) {
                // The play game is prepared and saved before it is emitted, so finish observers,
                // which read it back from the repository (the quest's password), see the saved state.
                prepareForSave(questGame)
                gameGameRepository.updateQuestPlayGame(this)
                gameFinished.onNext(this)
            }
        }
    }

    override fun observeOnGameFinished(): Observable<QuestPlayGame> {
        return gameFinished
    }

    override fun observeCurrentTask(): Observable<QuestTask> {
        return currentTaskSubject
    }

    override fun observeCurrentTaskResult(): Observable<TaskResult> {
        return currentTaskResultSubject
    }

    override fun observeGame(): Observable<QuestGame> {
        return gameSubject
    }

    override fun moveToNextTask(lastTaskResult: TaskResult) {
        // Does nothing when there is no current task.
        currentTask?.apply {
            when (lastTaskResult) {
                TaskResult.SUCCESS -> {
                    solved = true

                    onNext()
                }
                TaskResult.FAIL -> {
                    solved = false
                    onNext()
                }
                TaskResult.SKIPPED -> {
                    solved = false
                    skipped = true

                    onNext()
                }
                else -> {}
            }
        }
    }

    override fun setCurrentTaskResult(normal: TaskResult) {
        // Stores the result on the current task without moving the index, then re-emits it.
        currentTask?.apply {
            taskResult = normal

        }
        publishCurrentTaskResult()

    }

    /**
     * Resets only the index and the tasks; nothing is emitted and playGame.timeStart is kept, so a
     * restart does not record a new start time.
     */
    override fun resetGame() {
        questGame.currentTaskIndex = 0
        questGame.tasks?.forEach {
            it.reset()
        }
    }

}
