package pl.norririo.framework.treespot_quest_framework.file

import java.io.File
import java.util.Date
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * Names the local copies of task media "<task id>[_<modification time>]<extension>", so that a
 * changed task gets a new file.
 */
class QuestFileManager {

    fun createFileName(questTaskId: Int, fileExtension: FileExtension, dateModify: Date?): String =
        "$questTaskId${dateModify?.time?.let { "_$it" }.orEmpty()}$fileExtension"

    /**
     * True when [files] holds the copy made for the task's current modification time.
     */
    fun isFileUpToDate(dateModify: Date?, files: List<File>, questTaskId: Int, fileExtension: FileExtension): Boolean {
        val name = createFileName(questTaskId, fileExtension, dateModify)
        // Only an exact name match counts, so a copy from an older modification time is not up to
        // date.
        return files.any { it.name == name }
    }
}
