/*
 * Drives a quiz game and records its start time, end time and score in the quest play store.
 * Construction attaches a fresh quiz QuestPlayGame to the game. onGameStarted then does four
 * things on a background thread: it resets stored progress, publishes the current task, emits the
 * game and stamps the start time. finishGame later prepares and emits the finished play game,
 * updates it in the play repository, and stamps the end time and score on the matching QuestPlay.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.units_library.time.toSecond

class QuizGameManager(questGame: QuestGame,
                      gameGameRepository: PlayGameRepository, val questRepository: QuestPlayRepository,
                      ): BaseGameManger(questGame, gameGameRepository) {

    init {
        questGame.questPlayGame = QuestPlayGame.createForQuiz(questGame)
    }

    override fun onGameStarted() {
        // The steps run in this order off the main thread, so subscribers see the reset game
        // before the start time is saved.
        doAsync {
            resetGame()
            publishCurrentTask()
            gameSubject.onNext(questGame)
            saveStartQuestPlay(questGame.questId)
        }
    }

    /**
     * Expects findQuestPlayByQuestId to return non-null; a null result throws at the !!. An id of
     * 0 marks a record not yet saved, so a new QuestPlay is built with the current second as its
     * start. Any other id keeps the existing record and only overwrites its start time.
     */
    private fun saveStartQuestPlay(questId: Int) {
        val currentTimeSecond = System.currentTimeMillis().toSecond()

        val questPlay = questRepository.findQuestPlayByQuestId(questId)!!

        if (questPlay.id != 0) {
            questPlay.timeStart = currentTimeSecond
            questPlay
        } else {
            QuestPlay(questId, questId, currentTimeSecond)
        }.let {
            questRepository.saveOrUpdate(it)
        }
    }

    override fun finishGame(questPlayGame: QuestPlayGame) {
        doAsync {
            with(questPlayGame) {
                // Inside with, this call resolves to QuestPlayGame's own prepareForSave taking the
                // game, not the QuestPlay extension below, whose parameter is an Int.
                prepareForSave(questGame)

                // Subscribers hear of the finish before the repository update runs.
                gameFinished.onNext(this)

                gameGameRepository.updateQuestPlayGame(this)

                println("Saving quest play " + saveEndQuestPlay(questPlayGame))
            }
        }
    }

    private fun saveEndQuestPlay(questPlayGame: QuestPlayGame): QuestPlay {

        // Selects the quest play whose quest id equals this game's; if no row comes back, the !!
        // below throws.
        val sqlWhere = QuestPlaySqlBuilder()
            .withAll()
            .filterByQuestId { FilterOption.EQ(it, questGame.questId) }
            .buildSql()


        val questPlay = questRepository.simpleGetAndConvertItem(
            rawSql = sqlWhere
        )!!

        questPlay.run {
            prepareForSave(questPlayGame.tasksSolved)

            questRepository.updateQuestPlay(questPlay = this)
        }

        return questPlay
    }

    /**
     * The score is the count passed in, which saveEndQuestPlay takes from tasksSolved, so 7 solved
     * tasks give a score of 7; the end time is the current time in seconds.
     */
    fun QuestPlay.prepareForSave(totalScore: Int) {
        timeEnd = System.currentTimeMillis().toSecond()

        score = totalScore
    }

    /**
     * Deletes this game's stored play games before the base reset, then clears the name kept in
     * QuizPlayGameRepository.Memory for the same game id.
     */
    override fun resetGame() {
        gameGameRepository.removeQuestPlayGameByQuestGameId(questGame.id)

        super.resetGame()

        QuizPlayGameRepository.Memory.clearName(questGame.id)
    }
}
