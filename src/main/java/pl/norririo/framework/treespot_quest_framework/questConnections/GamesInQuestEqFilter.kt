/*
 * Function object that turns a column description into an equality filter against the stored
 * questId.
 */
package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class GamesInQuestEqFilter(private val questId: Int) : (String) -> FilterOption.EQ {
    override fun invoke(desc: String) = FilterOption.EQ(desc, questId)
}
