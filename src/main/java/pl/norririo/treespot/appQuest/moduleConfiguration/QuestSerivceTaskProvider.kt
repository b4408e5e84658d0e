/*
 * Adapts the core service-task provider to the quest app. Only the quest-media category and the
 * QUEST database return tasks, and every other category returns an empty list.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestSerivceTaskProvider(
    synchronizationPreferences: SynchronizationPreferences
) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {
    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> = listOf()
    /**
     * Holds a single media-update task paired with 1.
     */
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> = listOf(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK to 1)
    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> = listOf()
    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> = listOf()
    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> = listOf()

    /**
     * Only TreespotDatabase.QUEST gets tasks: the shared QuestTasks.tasks list. Any other database
     * value gets an empty list.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        if(database == TreespotDatabase.QUEST) QuestTasks.tasks else listOf()
}
