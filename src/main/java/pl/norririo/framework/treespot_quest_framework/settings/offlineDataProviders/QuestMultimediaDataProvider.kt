/*
 * Reports the offline state of quest multimedia to the settings screen. It gives the bytes used in
 * the quest folder and compares how many media files are expected with how many already exist.
 * Both counts start from the same list of tasks that have multimedia, taken from
 * DownloadQuestMediaProvider. The cached count rebuilds each file name through QuestFileManager,
 * so it matches the names that downloads were saved under.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import java.io.File

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.DownloadQuestMediaProvider
import pl.norririo.framework.treespot_quest_framework.file.QuestFileManager

class QuestMultimediaDataProvider : OfflineDataProvider {
    override val offlineDataType = OfflineDataType.QUEST_MULTIMEDIA
    private val provider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
    private val questPath: String = provider.path

    /**
     * Only the direct entries of the folder are summed, and a missing or unreadable folder gives
     * 0. Dividing by 1048576 converts bytes to MiB, so 3145728 bytes becomes 3.0.
     */
    override suspend fun loadSizeInMB(): Float {
        val quest = File(questPath)
        var size = 0L

        quest.listFiles()?.forEach {
            size += it.length()
        }

        return size/1048576f
    }

    /**
     * Despite its name, this returns a count of files that exist on disk, not a size. Each missing
     * name is printed to standard output.
     */
    override suspend fun loadCachedFilesSize(): Int {
        val manager = QuestFileManager()

        return DownloadQuestMediaProvider.prepareQuestTasks()
            .filter { it.hasMultimedia() }
            .map {
                val (name, extension) = DownloadQuestMediaProvider.prepareQuestMediaFileName(it)
                val fileName = manager.createFileName(name, extension,it.dateModify)

                provider.exists(fileName).also { result ->
                    if(!result) println("Offline data not ex: $fileName")
                }
            }.count { it }
    }

    /**
     * This is the number of tasks expected to have a media file, and it is the denominator for the
     * cached count.
     */
    override suspend fun loadTotalFilesSize(): Int {
        val questTasksList = DownloadQuestMediaProvider.prepareQuestTasks()
            .filter { it.hasMultimedia() }


        return questTasksList.size
    }
}
