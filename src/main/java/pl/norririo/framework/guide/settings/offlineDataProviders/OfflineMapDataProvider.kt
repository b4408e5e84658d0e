/*
 * Reports how much disk space offline map data takes in the map provider's folder; the cached and
 * total file counts are fixed at 0, so only the size carries information.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.library.file_manager_library.FileProvider

class OfflineMapDataProvider : OfflineDataProvider {
    override val offlineDataType = OfflineDataType.MAP

    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.MAP)

    override suspend fun loadSizeInMB(): Float {
        return folderSize(File(provider.path)).div(1_048_576f)
    }

    override suspend fun loadCachedFilesSize(): Int {
        return 0
    }

    override suspend fun loadTotalFilesSize(): Int {
        return 0
    }

    /**
     * Recursively adds file lengths through every subfolder; a missing or unreadable folder
     * contributes 0 because a null listFiles result becomes an empty array.
     */
    private fun folderSize(directory: File): Long {
        var length: Long = 0
        for (file in directory.listFiles() ?: arrayOf()) length += if (
            file.isFile)
            file.length()
        else
            folderSize(file)
        return length
    }
}
