/*
 * Reports offline status for panorama multimedia by querying multimedia rows and keeping the
 * PANORAMA entries. An entry counts as cached when the panorama provider has either its id with
 * .jpg or its id with .png, and the total is the number of panorama entries. Unlike the counts,
 * the size comes from the folder itself rather than from the entry list.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.file_manager_library.FileProvider

class PanoramaDataProvider: OfflineDataProvider {

    override val offlineDataType = OfflineDataType.PANORAMAS
    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)

    override suspend fun loadSizeInMB(): Float {
        return getFileSize()
    }

    override suspend fun loadCachedFilesSize(): Int {
        return getPanoramaMultimediaList().filter {
            provider.exists("${it.id}.jpg") || provider.exists("${it.id}.png")
        }.size
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getPanoramaMultimediaList().size
    }

    private fun getPanoramaMultimediaList(): List<Multimedia> = MultimediaRepository().simpleGetAndConvertItems(
        MultimediaSqlBuilder().withType().buildSql(false)
    ).filter { it.type == MultimediaType.PANORAMA }

    /**
     * Sums the lengths of every entry listed directly in the panorama folder, without filtering by
     * name or descending into subfolders; a null listing gives 0 MB, and 1,048,576 bytes give 1.0.
     */
    private fun getFileSize(): Float {
        return (File(provider.path).listFiles()?.sumOf { it.length() }?.toFloat()?.div(1_048_576)
            ?: 0f)
    }
}
