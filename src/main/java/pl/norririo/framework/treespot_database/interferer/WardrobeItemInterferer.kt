/*
 * Saves the structure parsed from the changing_room_item.json asset through the DatabaseCreator at
 * the AFTER_STRUCTURE_CREATED stage, and is declared with executeOnce under its own tag. It has no
 * beforeInterfer override.
 */
package pl.norririo.framework.treespot_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult

object WardrobeItemInterferer: DatabaseInterferer(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED, "changing_room_item_interferer_tag", executeOnce = true) {

    const val CHANGING_ROOM_ITEM_SQL_FILE_NAME = "changing_room_item.json"

    override fun doInterfer(creator: DatabaseCreator) {
        val assets = DatabaseApplication.application.assets
        val json = AssetsReader(assets).read(CHANGING_ROOM_ITEM_SQL_FILE_NAME)
        val result = TreespotParser.parseToStructure(json)
        // A failed parse is dropped silently, and nothing is saved.
        if (result is DatabaseFetchResult.SctructureFetchSuccess)
            creator.saveStructure(result.structure)
    }

}
