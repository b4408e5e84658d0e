/*
 * Collects service tasks, each paired with an Int, by walking the databases and the offline data
 * types, while a subclass supplies the concrete lists through five abstract getters.
 * allServiceTasks merges each database's tasks with the offline tasks. getOfflineDataServiceTasks
 * visits every OfflineDataType. getSynchronizedServiceTasks keeps only the types that the
 * synchronization preferences mark as synchronized, and then getServiceTasksForType sends each
 * kept type to its matching getter.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

abstract class CoreTreespotServiceTaskProvider(
    private val synchronizationPreferences: SynchronizationPreferences
) : ServiceTaskProvider {

    /**
     * This is a getter with no stored value, so each read rebuilds the list and reflects the
     * current synchronization preferences.
     */
    override val allServiceTasks: List<Pair<ServiceTask, Int>> get() {
        return buildList {
            TreespotDatabase.values().forEach { db ->
                this += getServiceTasksForDatabase(db)
                // This runs inside the database loop, so the offline tasks are appended once per
                // database; with two databases, each offline pair appears twice.
                this += getOfflineDataServiceTasks()
            }
        }
    }

    override fun getOfflineDataServiceTasks(): List<Pair<ServiceTask, Int>> {
        return buildList {
            OfflineDataType.values().forEach { type ->
                this += getSynchronizedServiceTasks(type)
            }
        }
    }

    override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        return buildList {
            // A type that is not synchronized adds nothing, giving an empty list for that type.
            if (synchronizationPreferences.isSynchronized(offlineDataType)) {
                this += getServiceTasksForType(offlineDataType)
            }
        }
    }

    override fun getServiceTasksForType(offlineDataType: OfflineDataType): List<Pair<ServiceTask, Int>> {
        return buildList {
            // Each OfflineDataType maps to exactly one abstract getter.
            when (offlineDataType) {
                OfflineDataType.PHOTOS -> this += getOfflinePhotoTasks()
                OfflineDataType.QUEST_MULTIMEDIA -> this += getQuestMultimediaTasks()
                OfflineDataType.AUDIO_GUIDE_MULTIMEDIA -> this += getAudioGuideMultimediaTasks()
                OfflineDataType.PANORAMAS -> this += getPanoramasTasks()
                OfflineDataType.MAP -> this += getMapOfflineTasks()
            }
        }
    }

    abstract fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>

    abstract fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>
}
