/*
 * Turns saved quest models into progress records and writes them to the quest and game
 * repositories. convertAndSave goes through each quest, building a QuestProgress with
 * createQuestPlay, and then through each of its games, building a QuestGameProgress with
 * createQuestGameProgress. Both scores come from calculateGameScore, which looks up task scores in
 * QuestTaskRepository and adds the game's place bonus from QuestGameRepository. Before writing,
 * each update method reads the stored progress: Unknown leads to a save, any other known state to
 * an update, and a missing record to no write.
 */
package pl.norririo.framework.questUserAccount.saver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pl.norririo.framework.questUserAccount.signIn.model.QuestGameModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.HelpUsed
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository

class DatabaseQuestSaver(
    private val questRepository: QuestRepository,
    private val questGameRepository: QuestGameRepository,
    private val questTaskRepository: QuestTaskRepository
): QuestSaver {

    /**
     * For each quest, its own progress is written before its games, which are then handled one at
     * a time in list order.
     */
    override suspend fun convertAndSave(questModels: List<QuestModel>) {
        questModels.forEach {
            updateQuestProgress(it)
            it.games.forEach { game ->
               updateGameProgress(game)
            }
        }
    }

    /**
     * Stored hint codes map to HelpUsed; any code outside 0..2, including negative ones, falls
     * back to NO_HELP.
     */
    private fun helpUsedToInt(helpUsed: Int): HelpUsed {
        return when (helpUsed) {
            0 -> HelpUsed.NO_HELP
            1 -> HelpUsed.SHOW_MARKER
            2 -> HelpUsed.MOVE_TO_GAME
            else -> HelpUsed.NO_HELP
        }
    }

    /**
     * A start or end time of zero counts as unset. pointsLost counts skipped tasks and tasksSolved
     * counts solved ones. points sums the repository scores of solved tasks, and a task id not
     * found in the repository adds 0.
     */
    suspend fun createQuestGameProgress(questGameModel: QuestGameModel): QuestGameProgress {
        val allGameTasks = questTaskRepository.getTasks(QuestGameId(questGameModel.gameId))
        val bonusPoints = 0

        // Task completions are converted by serializing them to JSON and parsing them back as TaskCompletion
        val gsonSolvingAndSkippedTasks = questGameModel.tasks.map { it.completion }
        // The TypeToken keeps the generic element type of the list, so Gson serializes the list as
        // TaskCompletion elements.
        val typeSolvingAndSkippedTasks = object : TypeToken<List<TaskCompletion>>() {}.type
        val jsonSolvingAndSkippedTasks = Gson().toJson(gsonSolvingAndSkippedTasks, typeSolvingAndSkippedTasks)

        val pointsLost = questGameModel.tasks.filter {
            it.isSkipped
        }.size

        val tasksSolved = questGameModel.tasks.filter {
            it.isSolved
        }.size

        val points = questGameModel.tasks.filter {
            it.isSolved
        }.map {
            allGameTasks.firstOrNull { task ->
                task.id.rawValue == it.taskId
            }?.score ?: 0
        }.sum()

        // gameScore is points plus any place bonus, so it can be higher than points.
        val gameScore = calculateGameScore(questGameModel)

        // A zero start time gives NotStarted. A nonzero start with a zero end gives Started, and
        // both nonzero give Finished.
        return when (questGameModel.startTime.value != 0L) {
            false -> QuestGameProgress.NotStarted
            true -> {
                if (questGameModel.endTime.value != 0L) {
                    // HelpUsed comes from hintUsed minus the number of skipped tasks. For example,
                    // hintUsed 3 with 1 skip gives 2, which is MOVE_TO_GAME, while hintUsed 1 with
                    // 2 skips gives -1, which is NO_HELP. The last flag is true whenever hintUsed
                    // is at least 1, regardless of skips.
                    QuestGameProgress.Finished(
                        questGameModel.startTime,
                        questGameModel.endTime,
                        points,
                        pointsLost,
                        bonusPoints,
                        TaskCompletion.parseJson(jsonSolvingAndSkippedTasks),
                        helpUsedToInt(questGameModel.hintUsed - pointsLost),
                        tasksSolved,
                        gameScore,
                        questGameModel.hintUsed >= 1
                    )
                } else {
                    // Carries the same values as Finished but has no end time.
                    QuestGameProgress.Started(
                        questGameModel.startTime,
                        points,
                        pointsLost,
                        bonusPoints,
                        TaskCompletion.parseJson(
                            jsonSolvingAndSkippedTasks
                        ),
                        helpUsedToInt(questGameModel.hintUsed - pointsLost),
                        tasksSolved,
                        gameScore,
                        questGameModel.hintUsed >= 1
                    )
                }
            }
        }
    }

    /**
     * The quest total is the sum of calculateGameScore over all games, and each call does its own
     * repository reads. The start and end times choose the state as they do for games.
     */
    suspend fun createQuestPlay(questModel: QuestModel): QuestProgress {
        val gameScore = questModel.games.map {
            calculateGameScore(it)
        }.sum()

        return when (questModel.startTime.value != 0L) {
            false -> QuestProgress.NotStarted
            true -> {
                if (questModel.endTime.value != 0L) {
                    QuestProgress.Finished(
                        timeStart = questModel.startTime,
                        timeEnd = questModel.endTime,
                        password = questModel.password,
                        userTotalScore = gameScore
                    )
                } else {
                    QuestProgress.Started(
                        timeStart = questModel.startTime,
                        password = questModel.password,
                        userTotalScore = gameScore
                    )
                }
            }
        }
    }

    /**
     * For example, solved tasks scoring 10 and 5 with findPlaceBonus 3 give 18 when wasHelpUsed is
     * false and 15 when it is true. A game not found in the repository adds no bonus.
     */
    suspend fun calculateGameScore(questGameModel: QuestGameModel): Int {
        val gameId = QuestGameId(questGameModel.gameId)
        val game = questGameRepository.findGame(gameId)
        val allGameTasks = questTaskRepository.getTasks(gameId)

        val points = questGameModel.tasks.filter {
            it.isSolved
        }.map {
            allGameTasks.firstOrNull { task ->
                task.id.rawValue == it.taskId
            }?.score ?: 0
        }.sum()

        val maxBonus = if (!questGameModel.wasHelpUsed()) {
            game?.findPlaceBonus ?: 0
        } else 0

        return points + maxBonus
    }

    suspend fun updateGameProgress(questGameModel: QuestGameModel) {
        val gameId = QuestGameId(questGameModel.gameId)
        val gameProgressFromSave = createQuestGameProgress(questGameModel)

        // Unknown creates the stored record through saveGameProgress, and any known state
        // overwrites it through updateGameProgress. A null result, meaning the game was not found,
        // writes nothing, so the computed progress is discarded.
        when (questGameRepository.findGame(gameId)?.gameProgress) {
            QuestGameProgress.Unknown -> { questGameRepository.saveGameProgress(gameId, gameProgressFromSave) }
            QuestGameProgress.NotStarted -> { questGameRepository.updateGameProgress(gameId, gameProgressFromSave) }
            is QuestGameProgress.Started -> { questGameRepository.updateGameProgress(gameId, gameProgressFromSave) }
            is QuestGameProgress.Finished -> { questGameRepository.updateGameProgress(gameId, gameProgressFromSave) }
            null -> { }
        }
    }

    suspend fun updateQuestProgress(questModel: QuestModel) {
        val questId = QuestId(questModel.questId)
        val questProgressFromSave = createQuestPlay(questModel)

        // The same rule applies as for games: Unknown saves, known states update, and a quest not
        // found is skipped without any write.
        when (questRepository.findQuest(questId)?.progress) {
            QuestProgress.Unknown -> { questRepository.saveQuestProgress(questId, questProgressFromSave) }
            QuestProgress.NotStarted -> { questRepository.updateQuestProgress(questId, questProgressFromSave) }
            is QuestProgress.Started -> { questRepository.updateQuestProgress(questId, questProgressFromSave) }
            is QuestProgress.Finished -> { questRepository.updateQuestProgress(questId, questProgressFromSave) }
            null -> { }
        }
    }
}
