/*
 * Names item files either as the bare id or as id, underscore and modification time in epoch
 * milliseconds, followed by the extension, and later parses that time back out of existing names.
 * getFileDate and findFilesToRemove depend on extractDate reversing the createFileName pattern,
 * and isFileUpToDate compares the parsed time with the item's current one.
 */
package pl.norririo.treespot.coretreespotbridge.file

import java.io.File
import java.util.Date

abstract class DateFileManager {

    fun createFileName(itemId: Int, fileExtension: FileExtension, date: Date?): String {
        // With itemId 7 and a date whose time is 1500, the name is 7_1500 plus the extension; a
        // null date gives 7 plus the extension.
        return date?.let { "${itemId}_${it.time}${fileExtension.ext}" } ?: "$itemId${fileExtension.ext}"
    }

    fun getFileDate(
        files: Collection<File>,
        itemId: Int,
        fileExtension: FileExtension
    ): Date? {
        val pictureFileName: String? =
            files.map { it.name }.find { it.startsWith("${itemId}_") }

        return pictureFileName?.let { extractDate(fileName = it, itemId, fileExtension) }
    }

    fun isFileUpToDate(
        itemModificationDate: Date?,
        files: Collection<File>,
        itemId: Int,
        fileExtension: FileExtension
    ): Boolean {
        val exists = getFile(itemId, files, fileExtension) != null

        // A null modification date counts as up to date whenever any file for the item exists;
        // otherwise the times must match to the millisecond.
        return itemModificationDate?.let {
            getFileDate(
                files,
                itemId,
                fileExtension
            )?.let {
                itemModificationDate.time == it.time
            } ?: false
        } ?: exists
    }

    fun getFile(tripId: Int, files: Collection<File>, fileExtension: FileExtension): File? {
        return files.find { it.name == "$tripId${fileExtension}" || it.name.startsWith("${tripId}_") }
    }

    fun findFilesToRemove(
        files: List<File>,
        itemId: Int,
        fileExtension: FileExtension,
    ): List<File> {
        return if (files.size < 2) {
            emptyList()
        } else {
            // Sorts the item's files oldest first by embedded time and returns all but the newest.
            files
                .filter { it.name == "$itemId${fileExtension}" || it.name.startsWith("${itemId}_") }
                .map { it to extractDate(it.name, itemId, fileExtension) }
                .sortedBy { it.second }
                .map { it.first }
                .dropLast(1)
        }
    }

    private fun extractDate(fileName: String, itemId: Int, fileExtension: FileExtension): Date {
        val dateText = fileName
            .replaceFirst("${itemId}_", "")
            .replace(fileExtension.toString(), "")
        return dateText.toLong().let { Date(it) }
    }
}
