/*
 * Chooses which service tasks, each paired with an integer, the guide runs for each kind of
 * synchronization, on top of a CoreTreespotServiceTaskProvider built from the given preferences.
 * Only the NORMAL database gets tasks, which is the shared list from TreespotTasks. Offline photos
 * get the picture download paired with 2, and offline maps get the map download paired with 1.
 * Quest multimedia, audio guide multimedia and panoramas get no tasks at all.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import kotlin.collections.emptyList
import kotlin.collections.listOf
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

class GuideSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        // Every other TreespotDatabase value gets an empty list.
        return if (database == TreespotDatabase.NORMAL)
            TreespotTasks.tasks
        else
            emptyList()
    }

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(
            TreespotTaskConstants.DOWNLOAD_PICTURES_TASK to 2
        )
    }

    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(TreespotTaskConstants.DOWNLOAD_MAP_TASK to 1)
    }
}
