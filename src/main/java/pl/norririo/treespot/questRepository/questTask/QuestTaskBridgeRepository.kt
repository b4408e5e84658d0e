/*
 * Reads quest task rows through the framework task repository and turns each one into the common
 * QuestTask model, with that task's completion state attached. Each getTasks builds a query with
 * QuestTaskSqlBuilder, runs it through simpleGetAndConvertItems, and maps every returned row with
 * toQuest. toQuest looks up the play game for the row's quest game, parses its completion JSON and
 * picks the entry for that task. Both repositories are constructor parameters with default
 * instances, so callers can pass their own.
 */
package pl.norririo.treespot.questRepository.questTask

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask as QuestTaskFramework

/**
 * Each default builds a concrete repository; the play-game default is tied to the
 * QuestDatabaseManager object.
 */
class QuestTaskBridgeRepository(
    private val questTaskRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository = pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository(
        QuestTaskConverter()
    ),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
) : QuestTaskRepository {
    override suspend fun getTasks(): List<QuestTask> {
        val questTasks = questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder().apply {
                // No filter and no sort, so every task row comes back in whatever order the query
                // yields.
                withAll()
            }.buildSql()
        )

        return questTasks.map { it.toQuest() }
    }

    override suspend fun getTasks(questGameId: QuestGameId): List<QuestTask> {
        val questTasks = questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder().apply {
                withAll()
                // Keeps only tasks whose quest game id equals the raw value, then sorts them
                // lowest sequence first.
                filterByQuestGameId { FilterOption.EQ(it, questGameId.rawValue) }
                sortBySequence { SortOption.ASC(it) }
            }.buildSql()
        )

        return questTasks.map { it.toQuest() }
    }

    override suspend fun getTasks(questId: QuestId): List<QuestTask> {
        val questTasks = questTaskRepository.simpleGetAndConvertItems(
            QuestTaskSqlBuilder().apply {
                withAll()
                // Same as the quest game overload, but filters on the quest id column instead.
                filterByQuestId { FilterOption.EQ(it, questId.rawValue) }
                sortBySequence { SortOption.ASC(it) }
            }.buildSql()
        )

        return questTasks.map { it.toQuest() }
    }

    fun QuestTaskFramework.toQuest(): QuestTask {
        // Runs once per mapped task, so a list of 10 tasks makes 10 play-game lookups. What
        // happens when no play game exists depends on that repository.
        val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(this.questGameId)
        // find returns the first entry whose task id matches this row's id, or null when none
        // does, so taskCompletion may be null.
        val taskCompletion =
            TaskCompletion.parseJson(questPlayGame.taskCompletion)
                .find { it.taskId.rawValue == this.id }
        // Ids are wrapped in their value classes, and the other fields are copied unchanged.
        return QuestTask(
            id = QuestTaskId(this.id),
            questGameId = QuestGameId(this.questGameId),
            text = this.text,
            sequence = this.sequence,
            type = when (this.type) {
                // Each framework type maps to the common type with the same name. Any value not
                // listed reaches the else branch and throws a RuntimeException, which fails the
                // whole getTasks call that contains that row.
                QuestTaskType.Text -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Text
                QuestTaskType.Quiz -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Quiz
                QuestTaskType.Photo -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Photo
                QuestTaskType.Audio -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Audio
                QuestTaskType.YouTube -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.YouTube
                QuestTaskType.Puzzle -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Puzzle
                QuestTaskType.Qr -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Qr
                QuestTaskType.MaskedPhoto -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.MaskedPhoto
                QuestTaskType.Crossword -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Crossword
                QuestTaskType.FindPlace -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.FindPlace
                QuestTaskType.ShortPhrases -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.ShortPhrases
                QuestTaskType.MatchPhrases -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.MatchPhrases
                QuestTaskType.Ar -> pl.norririo.treespot.questCommon.questTask.QuestTaskType.Ar
                else -> throw RuntimeException("Quest task type unknown. You should implement it!")
            },
            attachment = this.attachment,
            data = this.data,
            score = this.score,
            required = this.required,
            dateModify = this.dateModify,
            taskCompletion = taskCompletion
        )
    }
}
