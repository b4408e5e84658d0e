/*
 * Passes the Application to the Initializator base and holds the database configurations that
 * QuestApplication hands to DatabaseManagerInitializator.
 */
package pl.norririo.framework.treespot_quest_framework.initializator

import android.app.Application
import pl.norririo.framework.core.configuration.Initializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration

class QuestInitializator(app: Application, val configurations: List<DatabaseConfiguration>) : Initializator(app)
