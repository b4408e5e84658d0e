package pl.norririo.framework.core_treespot_framework.component

import android.app.Application
import android.os.Bundle
import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/**
 * Apps register implementations in ApplicationComponents; onDatabaseCreation and
 * onDatabaseManagerCreation have no-op defaults, so only the other members must be implemented.
 */
interface ApplicationComponent {
    //получение фоновых задач
    fun getBackgroundTasks(extras: Bundle): List<BackgroundTask>

    //вызывается при создании базы данных
    suspend fun onDatabaseCreation() = Unit

    //получение модулей Koin
    val modules: List<Module>

    //вызывается при создании менеджера базы данных
    fun onDatabaseManagerCreation(application: Application, url: String) = Unit

    /**
     * @return Потомок [CoreTreespotServiceTaskProvider] для заданных настроек синхронизации
     */
    fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider?

    fun initStartTasks()
}
