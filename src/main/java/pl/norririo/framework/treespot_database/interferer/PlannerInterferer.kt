/*
 * Saves the structure parsed from the planner.json asset through the DatabaseCreator once the
 * database structure has been created, and is declared with executeOnce under its own tag. Before
 * that, beforeInterfer marks this tag as executed when TreespotDatabaseManager.memory reports that
 * the planner is already created.
 */
package pl.norririo.framework.treespot_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

object PlannerInterferer: DatabaseInterferer(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED, "planner_interferer_tag", executeOnce = true) {

    const val PLANNER_SQL_FILE_NAME = "planner.json"

    override fun beforeInterfer() {
        if (TreespotDatabaseManager.memory.isPlannerCreated) DatabaseInterferer.Memory.setExecuted(tag, true)
    }

    override fun doInterfer(creator: DatabaseCreator) {
        val assets = DatabaseApplication.application.assets
        val json = AssetsReader(assets).read(PLANNER_SQL_FILE_NAME)
        val result = TreespotParser.parseToStructure(json)
        // Any other parse result is ignored without logging, and nothing is saved.
        if (result is DatabaseFetchResult.SctructureFetchSuccess)
            creator.saveStructure(result.structure)
    }

}
