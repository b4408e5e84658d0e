/*
 * Gathers the quest module's background tasks: a fixed list of database, media and photo download
 * tasks created with each provider, plus a factory for per-quest media downloads.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.DownloadDatabaseTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestTaskProvider {

    val tasks: List<BackgroundTask> =
        listOf(
            DownloadDatabaseTask(QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK, QuestDatabaseManager),
            DownloadQuestMediaTask(),
            DownloadQuestPhotosTask()
        )

    /**
     * Returns a new task built from the given extras on every call.
     */
    fun getDownloadMediaForSingleQuest(extras: Bundle): BackgroundTask = DownloadMediaForSingleQuestTask(extras)
}
