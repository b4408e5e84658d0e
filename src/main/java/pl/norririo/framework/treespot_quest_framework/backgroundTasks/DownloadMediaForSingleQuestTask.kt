/*
 * Downloads media for the tasks of one quest. It reads the quest id from its extras, collects that
 * quest's game ids and keeps only the quest tasks belonging to them. It then hands the list to
 * DownloadQuestMediaProvider and forwards download progress to the receiver.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class DownloadMediaForSingleQuestTask(private val extras: Bundle) : BackgroundTask(
    serviceTask = QuestTaskConstants.UPDATE_MEDIA_FOR_SINGLE_QUEST_TASK
) {


    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // Each progress value from the provider is reported as a copy of downloadingQuestMediaTask
        // with that progress. The provider's cleanup of unneeded files runs even when the task
        // list is empty.
        DownloadQuestMediaProvider.downloadQuestMedia(prepareQuestTasks()) { progress ->
            receiver(downloadingQuestMediaTask.copy(progress = progress))
        }
    }

    private fun prepareQuestTasks(): List<QuestTask> {
        val questId = extras.getQuestId()

        val repository = QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
        val questGameSql = QuestGameSqlBuilder()
            .withQuestId()
            .filterByQuestId { FilterOption.EQ(it, questId) }
            .buildSql()

        // Without a quest id no quest games are taken into account
        val questTasksIds = if (questId != 0) {
            // Collects the ids of the quest games whose quest id equals questId.
            repository.simpleGetAndConvertItems(questGameSql).map {
                it.id
            }
        } else {
            emptyList()
        }

        // All quest tasks are loaded and then filtered in memory to those whose questGameId
        // appears in the list above. With questId 0 that list is empty, so the result is empty.
        return repository.questTaskRepository
            .simpleGetAndConvertItems(
                QuestTaskSqlBuilder()
                    .withType()
                    .withDateModify()
                    .withQuestGameId()
                    .buildSql(false)
            ).filter { questTasksIds.contains(it.questGameId) }
    }
}
