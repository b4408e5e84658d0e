/*
 * Merges the service tasks of every entry in App.components into one provider, with one method per
 * task category. Each method asks every component for its provider, passing the shared
 * synchronization preferences, takes that provider's tasks for the category and flattens them into
 * one list in component order. A component that returns no provider adds nothing.
 */
package pl.norririo.treespot.powiatKlodzki.service

import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.treespot.powiatKlodzki.App

class TreespotServiceTaskProvider(val synchronizationPreferences: SynchronizationPreferences) : CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    /**
     * getServiceTaskProvider is called again on every call of every method here, so no provider or
     * task list is kept between calls.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase) = App.components
        .flatMap { it.getServiceTaskProvider(synchronizationPreferences)?.getServiceTasksForDatabase(database) ?: listOf() }

    override fun getOfflinePhotoTasks() = App.components
        .flatMap { it.getServiceTaskProvider(synchronizationPreferences)?.getOfflinePhotoTasks() ?: listOf() }

    override fun getQuestMultimediaTasks() = App.components
        .flatMap { it.getServiceTaskProvider(synchronizationPreferences)?.getQuestMultimediaTasks() ?: listOf() }

    override fun getAudioGuideMultimediaTasks() = App.components
        .flatMap { it.getServiceTaskProvider(synchronizationPreferences)?.getAudioGuideMultimediaTasks() ?: listOf() }

    override fun getPanoramasTasks() = App.components
        .flatMap {
            it.getServiceTaskProvider(synchronizationPreferences)?.getPanoramasTasks() ?: listOf()
        }

    override fun getMapOfflineTasks() = App.components
        .flatMap { it.getServiceTaskProvider(synchronizationPreferences)?.getMapOfflineTasks() ?: listOf() }

}
