/*
 * Downloads missing or outdated quest task media into the quest folder and then prunes the folder.
 * Each multimedia task in the given list is checked against the local files. If needed, its media
 * is fetched and moved in under a name built from id, extension and dateModify. Afterwards the
 * expected names are rebuilt from every task in the database, and all other files are deleted.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import java.io.File

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.file.QuestFileManager
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.file.FileExtension
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

object DownloadQuestMediaProvider {

    /**
     * Loads all quest tasks across all quests, with type and modify date.
     */
    fun prepareQuestTasks(): List<QuestTask> {
        return QuestTaskRepository(QuestTaskConverter())
            .simpleGetAndConvertItems(
                QuestTaskSqlBuilder().withType().withDateModify().buildSql(false)
            )
    }

    private fun prepareMediaUrl(task: QuestTask): String {
        // Audio tasks are fetched from the quest game audio URL and all other types from the task
        // media URL, both keyed by task id.
        return if (task.type == QuestTaskType.Audio) UrlProvider.getQuestGameAudioUrl(task.id) else
            UrlProvider.getQuestTaskMediaUrl(task.id)
    }

    fun prepareQuestMediaFileName(task: QuestTask): Pair<Int, FileExtension> {
        return Pair(
            task.id,
            (task.type as QuestTaskType.HasMultimediaTaskType).fileExtension
        )

    }

    fun downloadQuestMedia(tasks: List<QuestTask>, onProgressChanged: (Int) -> Unit) {
        val onlineLoader = FileLoader.OnlineLoader(TreespotApplication.application)
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        val questFileManager = QuestFileManager()

        // The folder is listed once before the loop. A missing folder yields null, which becomes
        // an empty list.
        val localFiles = File(fileProvider.path).listFiles()?.toList() ?: emptyList()

        var prevProgress = -1
        tasks.forEachIndexed { index, task ->
            if (task.hasMultimedia()) {
                val (id, extension) = prepareQuestMediaFileName(task)
                val url = prepareMediaUrl(task)

                if (questFileManager.isFileUpToDate(
                        task.dateModify,
                        localFiles,
                        id,
                        extension
                    ).not()
                ) {
                    // A null result from load skips the move. Any older copy of that file is still
                    // removed by the cleanup below, because its name no longer matches.
                    onlineLoader.load(url)?.let { downloadedFile ->
                        fileProvider.moveFile(
                            questFileManager.createFileName(
                                id,
                                extension,
                                task.dateModify
                            ), downloadedFile
                        )
                    }
                }
            }
            val currentProgress = TaskState.calcProgress(index, tasks.size)
            // The first value is always reported, even 0 (0 - (-1) = 1 is below 4). After that,
            // progress is reported only when it has risen by at least 4: for 0, 2, 4, 5, 9 it
            // reports 0, 4 and 9.
            if (currentProgress - prevProgress >= 4 || prevProgress == -1) {
                onProgressChanged(currentProgress)
                prevProgress = currentProgress
            }
        }

        // The expected names include dateModify, so an older copy of a file no longer matches and
        // is removed below. Every task in the database is needed, not only the downloaded ones.
        val needFiles = prepareQuestTasks().filter { it.hasMultimedia() }.map {
            val (id, extension) = prepareQuestMediaFileName(it)
            questFileManager.createFileName(id, extension, it.dateModify)
        }
        // Any file not in needFiles is deleted, so a download for one quest keeps the media that
        // other quests use.
        File(fileProvider.path).listFiles()?.forEach {
            if (needFiles.contains(it.name).not()) it.delete()
        }
    }


}
