/*
 * Holds the application and database settings from initialization as a process-wide singleton.
 * initialize must run first, because reading application or settings before then throws
 * LibraryNotInitializedException. Calling initialize again replaces both values, and it returns
 * the object so calls can be chained.
 */
package pl.norririo.framework.core_database

import android.app.Application

import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.exception.LibraryNotInitializedException

object DatabaseApplication : ModulesInitializator<DatabaseInitializator> {

    private var tempApplication: Application? = null
    private var tempSettings: AbstractDatabaseSettings? = null

    override fun initialize(initializator: DatabaseInitializator) : DatabaseApplication {
        tempApplication = initializator.app
        tempSettings = initializator.databaseConfiguration
        return this
    }

    val application get() = tempApplication ?: throw LibraryNotInitializedException()

    val settings get() = tempSettings ?: throw LibraryNotInitializedException()
}
