/*
 * Reports offline storage status for audio guide multimedia. It queries multimedia rows, keeps the
 * SOUND entries, and expects each entry's file in the audio provider's folder as its id followed
 * by .mp3. The size in MB sums only the folder files whose names match that list, the cached count
 * asks the provider about each name, and the total is the number of sound entries. Every call
 * reruns the database query.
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

class AudioDataProvider: OfflineDataProvider {

    override val offlineDataType = OfflineDataType.AUDIO_GUIDE_MULTIMEDIA
    val provider: FileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)

    override suspend fun loadSizeInMB(): Float {
        return getFileSize(getAudioMultimediaList().map { "${it.id}.mp3" })
    }

    override suspend fun loadCachedFilesSize(): Int {
        return getAudioMultimediaList().filter { provider.exists("${it.id}.mp3") }.size
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getAudioMultimediaList().size
    }

    private fun getAudioMultimediaList(): List<Multimedia> = MultimediaRepository().simpleGetAndConvertItems(
        MultimediaSqlBuilder().withType().buildSql(false)
    ).filter { it.type == MultimediaType.SOUND }

    /**
     * Names outside the list are ignored, and a null listFiles result gives 0. Example: 3,145,728
     * matching bytes give 3.0 MB.
     */
    private fun getFileSize(fileNames: List<String>): Float {
        return File(provider.path)
            .listFiles()
            ?.filter { fileNames.contains(it.name) }
            ?.sumOf { it.length() }
            ?.toFloat()
            ?.div(1_048_576)
            ?: 0f
    }
}
