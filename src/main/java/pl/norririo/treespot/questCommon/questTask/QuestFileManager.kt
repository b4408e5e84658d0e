package pl.norririo.treespot.questCommon.questTask

import java.io.File
import java.util.Date
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * Names the local copy of a task's media "<task id>[_<modification time>]<extension>", the name
 * [QuestTask.getTaskMediaFile] gives, so that a changed task gets a new file.
 */
interface QuestFileManager {

    fun createFileName(questTaskId: Int, fileExtension: FileExtension, dateModify: Date?): String =
        "$questTaskId${dateModify?.time?.let { "_$it" }.orEmpty()}$fileExtension"

    /**
     * True when [files] holds the copy made for the task's current modification time.
     */
    fun isFileUpToDate(dateModify: Date?, files: List<File>, questTaskId: Int, fileExtension: FileExtension): Boolean =
        files.any { it.name == createFileName(questTaskId, fileExtension, dateModify) }
}
