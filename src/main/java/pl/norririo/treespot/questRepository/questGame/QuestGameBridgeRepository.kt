/*
 * Adapts the framework's database repositories to the domain QuestGameRepository interface,
 * converting in both directions. Reads build SQL with QuestGameSqlBuilder to load game rows. Each
 * row is then combined with its progress row and its tasks and mapped by toQuestGame into a domain
 * QuestGame. Writes go the other way: loadQuestId and a quest-play lookup supply the foreign keys,
 * and toQuestPlayGame flattens the domain progress into one QuestPlayGame row. The class keeps no
 * state of its own beyond the injected repositories.
 */
package pl.norririo.treespot.questRepository.questGame

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.GameAreaType
import pl.norririo.treespot.questCommon.questGame.HelpUsed
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questGame.toJson
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * The framework QuestGameRepository is written fully qualified because the implemented domain
 * interface has the same simple name. Three collaborators default to framework instances, while
 * questTaskRepository has no default and must always be passed in.
 */
class QuestGameBridgeRepository(
    private val questGameRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository(
            pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository(
                QuestTaskConverter()
            )
        ),
    private val questPlayGameRepository: QuestPlayGameRepository =
        QuestPlayGameRepository(QuestDatabaseManager),
    private val questTaskRepository: QuestTaskRepository,
    private val questPlayRepository: QuestPlayRepository =
        QuestPlayRepository(QuestDatabaseManager),
) : QuestGameRepository {

    /**
     * Runs one query for all games, then two more calls per game, one for the progress row and one
     * for the tasks, so 10 games cost 21 calls. No sort option is applied, so the order is
     * whatever the built SQL returns.
     */
    override suspend fun getGames(): List<QuestGame> {

        val dbGames = questGameRepository.simpleGetAndConvertItems(
            QuestGameSqlBuilder().withAll().buildSql()
        )

        val games = dbGames.map { dbGame ->
            val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(dbGame.id)
            val questTasks = questTaskRepository.getTasks(QuestGameId(dbGame.id))
            dbGame.toQuestGame(questPlayGame, questTasks)
        }

        return games
    }

    /**
     * Same per-game assembly as the unfiltered overload, but restricted to the given quest and
     * sorted ascending by sequence, so callers get the quest's games in play order.
     */
    override suspend fun getGames(questId: QuestId): List<QuestGame> {

        val dbGames = questGameRepository.simpleGetAndConvertItems(
            QuestGameSqlBuilder().withAll().sortBySequence { SortOption.ASC(it) }
                .filterByQuestId { FilterOption.EQ(it, questId.rawValue) }.buildSql()
        )

        val games = dbGames.map { dbGame ->
            val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(dbGame.id)
            val questTasks = questTaskRepository.getTasks(QuestGameId(dbGame.id))
            dbGame.toQuestGame(questPlayGame, questTasks)
        }

        return games
    }

    /**
     * Returns null when no row matches the id; in that case neither the progress row nor the tasks
     * are fetched.
     */
    override suspend fun findGame(questGameId: QuestGameId): QuestGame? {

        val dbGame = questGameRepository.simpleGetAndConvertItem(
            QuestGameSqlBuilder().withAll()
                .filterById { FilterOption.EQ(it, questGameId.rawValue) }.buildSql()
        )

        return if (dbGame == null) null
        else {
            val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(dbGame.id)
            val questTasks = questTaskRepository.getTasks(QuestGameId(dbGame.id))
            dbGame.toQuestGame(questPlayGame, questTasks)
        }
    }

    override suspend fun saveGameProgress(
        questGameId: QuestGameId,
        progress: QuestGameProgress
    ) {
        // Both foreign keys fall back to 0 when their lookup finds nothing: no game row gives
        // questId 0, and no play row for the quest gives questPlayId 0.
        val questId = loadQuestId(questGameId)
        val questPlayId = questPlayRepository.simpleGetAndConvertItem(
            QuestPlaySqlBuilder().filterByQuestId { FilterOption.EQ(it, questId) }.buildSql()
        )?.id ?: 0
        // Passes 0 as the row id, whereas updateGameProgress reuses the id of the existing row.
        // blockingGet() waits for the save inside this suspend function before it returns.
        questPlayGameRepository.saveQuestPlayGame(
            progress.toQuestPlayGame(0, questId, questPlayId, questGameId)
        ).blockingGet().id
    }

    override suspend fun updateGameProgress(
        questGameId: QuestGameId,
        progress: QuestGameProgress
    ) {
        // Finds the existing progress row by game id and dereferences its id directly, so this
        // path expects a row saved earlier by saveGameProgress.
        val id =
            questPlayGameRepository.findQuestPlayGameByQuestGameId(questGameId.rawValue).id
        val questId = loadQuestId(questGameId)
        val questPlayId = questPlayRepository.simpleGetAndConvertItem(
            QuestPlaySqlBuilder().filterByQuestId { FilterOption.EQ(it, questId) }.buildSql()
        )?.id ?: 0
        questPlayGameRepository.updateQuestPlayGame(
            progress.toQuestPlayGame(id, questId, questPlayId, questGameId)
        )
    }

    /**
     * Builds the query with withQuestId instead of withAll and reads only questId from the result.
     * It returns 0 when no game has the given id.
     */
    private fun loadQuestId(questGameId: QuestGameId): Int {
        return questGameRepository.simpleGetAndConvertItem(
            QuestGameSqlBuilder().withQuestId()
                .filterById { FilterOption.EQ(it, questGameId.rawValue) }.buildSql()
        )?.questId ?: 0
    }

    /**
     * Flattens the sealed progress into one row. A state that lacks a field keeps the zero or
     * empty default set below. Because of this, writing Unknown produces the same row as
     * NotStarted, and toQuestGame reads that row back as NotStarted.
     */
    fun QuestGameProgress.toQuestPlayGame(
        questPlayGameId: Int,
        questId: Int,
        questPlayId: Int,
        questGameId: QuestGameId,
    ): QuestPlayGame {
        // These defaults are what Unknown and NotStarted store. The zero timeStart is what
        // toQuestGame uses to recognise a row that has not started.
        var helpUsed: QuestPlayGame.HelpUsed = QuestPlayGame.HelpUsed.NO_HELP
        var timeStart = Second(0L)
        var timeEnd = Second(0L)
        var scoreTasks = 0
        var taskSkipped = 0
        var bonusScore = 0
        var taskCompletion = ""
        var tasksSolved = 0
        var gameScore = 0
        var gameDiscovered = false
        when (this) {
            QuestGameProgress.Unknown, QuestGameProgress.NotStarted -> {}
            is QuestGameProgress.Finished -> {
                // Maps the domain help enum one-to-one onto the framework enum; toQuestGame holds
                // the inverse mapping.
                helpUsed = when (this.helpUsed) {
                    HelpUsed.NO_HELP -> QuestPlayGame.HelpUsed.NO_HELP
                    HelpUsed.SHOW_MARKER -> QuestPlayGame.HelpUsed.SHOW_MARKER
                    HelpUsed.MOVE_TO_GAME -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
                }
                timeStart = this.timeStart
                timeEnd = this.timeEnd
                scoreTasks = this.scoreTasks
                taskSkipped = this.taskSkipped
                // The domain timeBonus is stored as the row's bonus score, and findPlaceBonus is
                // stored as the game score. toQuestGame reverses both when reading.
                bonusScore = this.timeBonus
                // Stored as JSON text and parsed back with TaskCompletion.parseJson when the row
                // is read.
                taskCompletion =
                    this.taskCompletion.toJson()
                tasksSolved = this.solvedTasks
                gameScore = this.findPlaceBonus
                gameDiscovered = this.gameDiscovered
            }

            is QuestGameProgress.Started -> {
                helpUsed = when (this.helpUsed) {
                    HelpUsed.NO_HELP -> QuestPlayGame.HelpUsed.NO_HELP
                    HelpUsed.SHOW_MARKER -> QuestPlayGame.HelpUsed.SHOW_MARKER
                    HelpUsed.MOVE_TO_GAME -> QuestPlayGame.HelpUsed.MOVE_TO_GAME
                }
                // Started has no end time, so timeEnd stays 0. That zero is what makes toQuestGame
                // read this row back as Started and not Finished.
                timeStart = this.timeStart
                scoreTasks = this.scoreTasks
                taskSkipped = this.taskSkipped
                bonusScore = this.timeBonus
                taskCompletion =
                    this.taskCompletion.toJson()
                tasksSolved = this.solvedTasks
                gameScore = this.findPlaceBonus
                gameDiscovered = this.gameDiscovered
            }
        }
        return QuestPlayGame(
            id = questPlayGameId,
            questId = questId,
            questPlayId = questPlayId,
            questGameId = questGameId.rawValue,
            scoreTasks = scoreTasks,
            taskSkipped = taskSkipped,
            timeStart = timeStart,
            timeEnd = timeEnd,
            scoreBonus = bonusScore,
            taskCompletion = taskCompletion,
            helpUsed = helpUsed,
            tasksSolved = tasksSolved,
            scoreGame = gameScore,
            gameDiscovered = gameDiscovered,
        )
    }

    /**
     * Converts a database game plus its optional progress row and tasks into the domain QuestGame.
     * hasPhoto is true for any non-empty photo value, and the picture id is the raw game id.
     */
    private fun pl.norririo.framework.treespot_quest_framework.entities.QuestGame.toQuestGame(
        questPlayGame: QuestPlayGame?,
        questTasks: List<QuestTask>,
    ) =

        QuestGame(
            id = QuestGameId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            pictureId = id,
            questId = QuestId(this.questId),
            hasPhoto = photo.isNotEmpty(),
            description = HtmlDescription(description),
            sequence = sequence,
            bonus = bonus,
            timeLimit = Second(timeLimit.toLong()),
            findPlaceBonus = score,
            gameAreaType = when (this.area) {
                is AreaType.DONT_SHOW -> GameAreaType.DontShow
                is AreaType.ALWAYS_SHOW -> {
                    // The cast only repeats the type this branch has already checked, so it cannot
                    // fail here. Position keeps only latitude and longitude.
                    val area = this.area as AreaType.ALWAYS_SHOW
                    GameAreaType.AlwaysShow(
                        BaseLatLngAlt(
                            area.position.latitude,
                            area.position.longitude
                        ), area.radius
                    )
                }

                is AreaType.SHOW_IN_RANGE -> {
                    // Same conversion as ALWAYS_SHOW. Any AreaType subtype not listed here falls
                    // through to DontShow.
                    val area = this.area as AreaType.SHOW_IN_RANGE
                    GameAreaType.ShowInRange(
                        BaseLatLngAlt(
                            area.position.latitude,
                            area.position.longitude
                        ), area.radius
                    )
                }

                else -> GameAreaType.DontShow
            },
            gameProgress = when {
                // A game with no progress row is reported as Unknown, not NotStarted.
                questPlayGame == null -> QuestGameProgress.Unknown

                // The start time is checked before the end time. For example, a row with timeStart
                // 0 and timeEnd 500 is still NotStarted.
                questPlayGame.timeStart.value == 0L -> QuestGameProgress.NotStarted

                // A nonzero end time marks the game as finished, so a Finished progress saved with
                // timeEnd 0 would read back as Started.
                questPlayGame.timeEnd.value != 0L -> QuestGameProgress.Finished(
                    taskCompletion = TaskCompletion.parseJson(questPlayGame.taskCompletion),
                    helpUsed = when (questPlayGame.helpUsed) {
                        // Inverse of the help mapping in toQuestPlayGame, so a saved help level
                        // survives a write and read round trip unchanged.
                        QuestPlayGame.HelpUsed.NO_HELP -> HelpUsed.NO_HELP
                        QuestPlayGame.HelpUsed.SHOW_MARKER -> HelpUsed.SHOW_MARKER
                        QuestPlayGame.HelpUsed.MOVE_TO_GAME -> HelpUsed.MOVE_TO_GAME
                    },

                    timeStart = questPlayGame.timeStart,
                    timeEnd = questPlayGame.timeEnd,
                    timeBonus = questPlayGame.scoreBonus,
                    taskSkipped = questPlayGame.taskSkipped,
                    scoreTasks = questPlayGame.scoreTasks,
                    findPlaceBonus = questPlayGame.scoreGame,
                    gameDiscovered = questPlayGame.gameDiscovered,
                    solvedTasks = questPlayGame.tasksSolved,
                )

                else -> QuestGameProgress.Started(
                    taskCompletion = TaskCompletion.parseJson(questPlayGame.taskCompletion),
                    helpUsed = when (questPlayGame.helpUsed) {
                        // Same inverse mapping as the Finished branch. The Started branch omits
                        // timeEnd because that state carries no end time.
                        QuestPlayGame.HelpUsed.NO_HELP -> HelpUsed.NO_HELP
                        QuestPlayGame.HelpUsed.SHOW_MARKER -> HelpUsed.SHOW_MARKER
                        QuestPlayGame.HelpUsed.MOVE_TO_GAME -> HelpUsed.MOVE_TO_GAME
                    },
                    timeStart = questPlayGame.timeStart,
                    timeBonus = questPlayGame.scoreBonus,
                    taskSkipped = questPlayGame.taskSkipped,
                    scoreTasks = questPlayGame.scoreTasks,
                    findPlaceBonus = questPlayGame.scoreGame,
                    gameDiscovered = questPlayGame.gameDiscovered,
                    solvedTasks = questPlayGame.tasksSolved,
                )
            },
            tasks = questTasks,
        )
}
