/*
 * Function object that turns a column description into an ascending SortOption.
 */
package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.library.sqlbuilder.sorter.SortOption

internal object GamesInQuestAscSorter : (String) -> SortOption.ASC {
    override fun invoke(desc: String) = SortOption.ASC(desc)
}
