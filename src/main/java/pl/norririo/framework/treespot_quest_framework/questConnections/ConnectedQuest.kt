package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * Entities connected to a parent: the games of a quest and the tasks of a game, in sequence order.
 */
sealed class ConnectedQuest {
    /**
     * parentId is the quest id for GamesInQuest and the quest game id for TasksInQuestGame.
     */
    abstract fun getSqlBuilder(parentId: Int): SqlBuilder

    class GamesInQuest : ConnectedQuest() {
        override fun getSqlBuilder(parentId: Int): SqlBuilder = QuestGameSqlBuilder().withAll()
            .filterByQuestId(GamesInQuestEqFilter(parentId))
            .sortBySequence(GamesInQuestAscSorter)
    }

    class TasksInQuestGame : ConnectedQuest() {
        override fun getSqlBuilder(parentId: Int): SqlBuilder = QuestTaskSqlBuilder().withAll()
            .filterByQuestGameId(TasksInQuestGameEqFilter(parentId))
            .sortBySequence(TasksInQuestGameAscSorter)
    }
}
