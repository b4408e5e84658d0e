/*
 * Extracts the bundled quest assets from a zip and moves each extracted file into the storage of
 * the file provider registered for the quest file type. Image files keep their own extension, and
 * every other file gets an ".mp3" name.
 */
package pl.norririo.framework.treespot_quest_framework.resourcesReader

import android.content.Context

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.file_manager_library.FileLoader

object QuestAssetsReader {

    fun load(context: Context, directory: File) {
        val assetLoader = FileLoader.AssetsLoader(context, directory)
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)

        assetLoader
            .loadFromZip()
            .forEach { file ->
                val nameData = file.name.split(".")
                val name = nameData[0]
                val type = nameData[1]

                if (isPhoto(type)) {
                    fileProvider.moveFile(
                        name = "$name.$type",
                        fileToSave = file
                    )
                } else {
                    // Every non-image asset is stored as audio
                    fileProvider.moveFile(
                        name = "$name.mp3",
                        fileToSave = file
                    )
                }
            }
    }

    /**
     * This is a case-sensitive substring test, not an equality test, so "jpg", "jpeg" and "png"
     * match but "PNG" does not.
     */
    private fun isPhoto(ext: String) = ext.contains("jpg") || ext.contains("jpeg") || ext.contains("png")
}
