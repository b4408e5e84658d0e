/*
 * Plugs the guide module into the application framework as a singleton ApplicationComponent. It
 * supplies one Koin module, sets up and creates the Treespot database, and hands out the providers
 * of service and background tasks. Database setup builds one configuration that carries
 * PlannerInterferer and the application's base URL. It wraps that configuration with the
 * Application in an initializator and passes it to TreespotDatabaseManager; onDatabaseCreation
 * then asks the same manager to create the database. Service tasks come from a
 * GuideSerivceTaskProvider built on the given preferences, and background tasks come from a new
 * GuideTaskProvider on each call.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import android.app.Application
import android.os.Bundle
import kotlin.collections.listOf
import kotlin.collections.mutableListOf
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.guide.backgroundTasks.GuideTaskProvider
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer

object GuideComponent : ApplicationComponent {

    override val modules: List<Module> = listOf(AppNavModule())

    override suspend fun onDatabaseCreation() {
        TreespotDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        // The version is passed as given, and the interferer list is mutable and starts with
        // PlannerInterferer alone.
        val databaseConfiguration =
            DatabaseConfiguration(
                dataBaseVersion = 42,
                databaseInterferers = mutableListOf(PlannerInterferer),
                apiBaseAddress = TreespotApplication.baseUrl
            )
        // The initializator takes a list, but this component supplies exactly one configuration.
        val databaseManagerInitializator =
            DatabaseManagerInitializator(
                app = application,
                databaseConfigurations = listOf(databaseConfiguration)
            )
        TreespotDatabaseManager.initialize(databaseManagerInitializator)
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        return GuideSerivceTaskProvider(preferences)
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return GuideTaskProvider().tasks
    }
    override fun initStartTasks() {}
}
