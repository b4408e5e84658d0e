/*
 * Plugs the quest app into the framework's ApplicationComponent contract by supplying its Koin
 * modules, database configuration, startup asset loading, background tasks and service-task
 * provider. onDatabaseManagerCreation builds one DatabaseConfiguration and passes it to
 * QuestApplication, while onDatabaseCreation asks QuestDatabaseManager to create the database.
 * Service tasks come from QuestSerivceTaskProvider, which in turn draws on QuestTasks.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import android.app.Application
import android.os.Bundle

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.questUserAccount.UserAccountModule
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.treespot.questRepository.QuestRepositoryModule

object QuestComponent : ApplicationComponent, KoinComponent {
    /**
     * Each call builds a new provider from the given preferences; nothing is cached here.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider {
        return QuestSerivceTaskProvider(preferences)
    }

    /**
     * The lazy delegate builds the three-module list on first access and returns that same list on
     * every later read.
     */
    override val modules: List<Module> by lazy {
        listOf(QuestModule(), QuestRepositoryModule(), UserAccountModule())
    }

    override suspend fun onDatabaseCreation() {
        QuestDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String){
        // The caller's url becomes apiBaseAddress, and every other field is a fixed value. The
        // interferer list holds only QuestPlayInterferer.
        val createDatabaseConfiguration = DatabaseConfiguration(
            apiBaseAddress = url,
            dataBaseName = "quest_treespot.db",
            databaseStructureFile = "quest_structure.json",
            databaseDataFile = "quest_database.json",
            dataBaseVersion = 7,
            databaseInterferers = mutableListOf(QuestPlayInterferer),
            preferencesName = "quest_database_manager_preferences"
        )
        // The initializator receives a list that holds this single configuration.
        QuestApplication.initialize(QuestInitializator(application, listOf(createDatabaseConfiguration)))
    }

    override fun initStartTasks() {
        // The resource directory is given as a relative File path, and the context comes from
        // QuestContextInitializator.
        QuestAssetsReader.load(QuestContextInitializator.appContext, File("quest_resources"))
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        val questTaskProvider = QuestTaskProvider()
        // The result lists the provider's fixed tasks first, then what
        // getDownloadMediaForSingleQuest derives from extras, then a SendQuestsTask built from the
        // same extras.
        return questTaskProvider.tasks +
                (questTaskProvider.getDownloadMediaForSingleQuest(extras)) +
                SendQuestsTask(extras)
    }
}
