/*
 * Function object that turns a column description into an equality filter against the questGameId
 * given at construction.
 */
package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

internal class TasksInQuestGameEqFilter(private val questGameId: Int) : (String) -> FilterOption.EQ {
    override fun invoke(desc: String): FilterOption.EQ = FilterOption.EQ(desc, questGameId)
}
