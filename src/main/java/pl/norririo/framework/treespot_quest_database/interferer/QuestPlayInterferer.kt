/*
 * Hooks into database creation at the AFTER_STRUCTURE_CREATED stage under the tag
 * "quest_play_interferer_tag". It reads the quest_play_structure.json asset through the
 * application's AssetManager, parses it with TreespotParser and passes the resulting structure to
 * the DatabaseCreator to save.
 */
package pl.norririo.framework.treespot_quest_database.interferer

import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult

object QuestPlayInterferer: DatabaseInterferer(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED, "quest_play_interferer_tag") {
    const val QUEST_SQL_FILE_NAME = "quest_play_structure.json"

    override fun doInterfer(creator: DatabaseCreator) {
        DatabaseApplication.application.let {
            AssetsReader(it.assets).read(QUEST_SQL_FILE_NAME).let { structureSql ->
                val res = TreespotParser.parseToStructure(structureSql)
                // Any other parse result is dropped without notice, so an unparsable asset leaves
                // the creator's structure unchanged.
                if (res is DatabaseFetchResult.SctructureFetchSuccess) {
                    creator.saveStructure(res.structure)
                }
            }
        }
    }
}
