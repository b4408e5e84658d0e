/*
 * Saves the structure parsed from the collection.json asset through the DatabaseCreator at the
 * AFTER_STRUCTURE_CREATED stage, and is declared with executeOnce under its own tag. Unlike
 * PlannerInterferer, it has no beforeInterfer check against stored memory.
 */
package pl.norririo.framework.treespot_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult

object WardrobeCollectionInterferer: DatabaseInterferer(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED, "collection_interferer_tag", executeOnce = true) {

    const val COLLECTION_SQL_FILE_NAME = "collection.json"

    override fun doInterfer(creator: DatabaseCreator) {
        val assets = DatabaseApplication.application.assets
        val json = AssetsReader(assets).read(COLLECTION_SQL_FILE_NAME)
        val result = TreespotParser.parseToStructure(json)
        // A failed parse is dropped silently, and nothing is saved.
        if (result is DatabaseFetchResult.SctructureFetchSuccess)
            creator.saveStructure(result.structure)

    }
}
