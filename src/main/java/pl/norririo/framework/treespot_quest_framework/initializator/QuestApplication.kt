package pl.norririo.framework.treespot_quest_framework.initializator

import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

/**
 * Class that serves as initializator of the framework.
 * It need to get application to properly manage application data.
 */
object QuestApplication : ModulesInitializator<QuestInitializator>{

    /**
     * Builds a database initializator from the app and configurations and hands it to the quest
     * database manager; returns itself so calls can be chained.
     */
    override fun initialize(initializator: QuestInitializator) : ModulesInitializator<QuestInitializator>{
        DatabaseManagerInitializator(initializator.app, initializator.configurations).let {
            QuestDatabaseManager.initialize(it)
        }
        return this
    }
}
