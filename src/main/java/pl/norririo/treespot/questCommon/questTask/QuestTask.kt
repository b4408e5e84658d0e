/*
 * Models one task of a quest game and keeps its local media file in step. It decides whether the
 * task needs a file, names that file from the task id and modification time, downloads it when no
 * up-to-date copy is present, and deletes older copies. downloadMultimedia runs these steps in
 * that order and calls isValid last, so its result reflects the files on disk after the download
 * and the cleanup. Tasks that need no media are always valid.
 */
package pl.norririo.treespot.questCommon.questTask

import java.io.File
import java.util.Date

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion

data class QuestTask(
    override val id: QuestTaskId,
    val questGameId: QuestGameId,
    val text: String,
    val sequence: Int,
    val type: QuestTaskType,
    val attachment: String,
    val data: String,
    val score: Int,
    val required: Boolean,
    val dateModify: Date?,
    val taskCompletion: TaskCompletion?,
) : BaseQuestTask {

    /**
     * Text tasks need media only when an attachment name is set; every other type reports its own
     * flag.
     */
    fun requireMultimedia(): Boolean = when (type) {
        is QuestTaskType.Text -> attachment.isNotEmpty()
        else -> type.requireMultimedia
    }

    val isMultimediaType: Boolean
        get() = type is QuestTaskType.MultimediaTaskType

    fun isValid(fileProvider: FileProvider): Boolean {
        return when {
            isMultimediaType && requireMultimedia() -> fileProvider.exists(getTaskMediaFile())
            else -> true
        }
    }

    // File name: task id, optional "_<modification time>" suffix, then the extension.
    fun getTaskMediaFile(): String {
        return if (type is QuestTaskType.MultimediaTaskType) {
            // Example: id 12 modified at time 500 gives 12_500 followed by the extension, or just
            // 12 and the extension when there is no date; non-media types get an empty name.
            val dateModify = dateModify?.time?.let { "_$it" }.orEmpty()
            id.rawValue.toString() + dateModify + type.fileExtension
        } else ""
    }

    suspend fun downloadMultimedia(
        fileProvider: FileProvider,
        fileLoader: FileLoader.OnlineLoader,
    ): Boolean {
        val questFileManager = object : QuestFileManager {}
        // The folder is listed before any download, so the freshness check sees only files already
        // there; a missing or unreadable folder gives an empty list.
        val files = File(fileProvider.path).listFiles()?.toList().orEmpty()
        if (isMultimediaType && requireMultimedia()) {
            val fileExtension = (type as QuestTaskType.MultimediaTaskType).fileExtension
            val remoteFileUrl = prepareMediaUrl(this)
            if (questFileManager.isFileUpToDate(
                    dateModify = dateModify,
                    files = files,
                    questTaskId = id.rawValue,
                    fileExtension = fileExtension,
                ).not()
            ) {
                // When the loader returns null nothing is moved, but cleanup still runs and the
                // result comes from the files already on disk.
                val downloadedFile = fileLoader.load(remoteFileUrl)
                if (downloadedFile != null) {
                    fileProvider.moveFile(
                        questFileManager.createFileName(
                            questTaskId = id.rawValue,
                            fileExtension = fileExtension,
                            dateModify = dateModify,
                        ),
                        downloadedFile
                    )
                }
            }
        }
        // Runs even when nothing was downloaded, so stale versions go whenever this method is
        // called.
        removeOldFileVersion(fileProvider)
        return isValid(fileProvider = fileProvider)
    }

    // Deletes every file of this task except the current version.
    private fun removeOldFileVersion(fileProvider: FileProvider) {
        if (isMultimediaType && requireMultimedia()) {
            val questFileManager = object : QuestFileManager {}
            val fileExtension = (type as QuestTaskType.MultimediaTaskType).fileExtension
            val questTaskLastFileVersion = questFileManager.createFileName(
                questTaskId = id.rawValue,
                fileExtension = fileExtension,
                dateModify = dateModify,
            )
            File(fileProvider.path).listFiles()?.toList().orEmpty().filter {
                // The id must be followed by "_" or ".", so 12 does not match "123_...".
                it.name.startsWith(id.rawValue.toString() + "_") ||
                    it.name.startsWith(id.rawValue.toString() + ".")
            }.forEach { file ->
                if (questTaskLastFileVersion != file.name) {
                    file.delete()
                }
            }
        }
    }

    private fun prepareMediaUrl(task: QuestTask): String = when (task.type) {
        // Audio tasks use the game audio URL and every other type uses the task media URL, both
        // keyed by the raw task id.
        QuestTaskType.Audio -> UrlProvider.getQuestGameAudioUrl(id = task.id.rawValue)
        else -> UrlProvider.getQuestTaskMediaUrl(id = task.id.rawValue)
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Compares ids only, so tasks that differ in text, score or completion still match.
        return (other as? QuestTask)?.id == id
    }
}
