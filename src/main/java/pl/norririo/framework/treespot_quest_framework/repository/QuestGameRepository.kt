/*
 * Loads quest games from the quest database, converting rows with QuestGameConverter through
 * helpers inherited from Repository. Two BiRxRelay pipelines take a SqlBuilder: one yields a
 * converted list, the other yields one game and then fills its tasks through the injected
 * QuestTaskRepository. findQuestGameById is a direct, non-reactive lookup.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestGameRepository(val questTaskRepository: QuestTaskRepository) : Repository<QuestGame>(QuestGameConverter(), QuestDatabaseManager) {

    /**
     * Each emitted builder is turned into SQL, logged and run; flatMapSingle lets queries overlap,
     * so lists arrive in completion order rather than request order.
     */
    val questGameListCreator = BiRxRelay<SqlBuilder, List<QuestGame>>{ subject ->
        subject
                .map { it.buildSql() }
                .doOnNext { println("Loading quest list by $it") }
                .flatMapSingle { getAndConvertItems(it) }
    }

    // Loads a single quest game and then attaches its tasks
    val questGameCreator = BiRxRelay<SqlBuilder, QuestGame> { subject ->
        subject
                .map { it.buildSql() }
                .doOnNext { println("Loading one quest by $it") }
                .flatMapSingle { getAndConvertItem(it) }
                .flatMapSingle {
                    // The task query is keyed on the id of the game just loaded, so it can only be
                    // built after that first Single succeeds.
                    val sql = ConnectedQuest.TasksInQuestGame().getSqlBuilder(it.id).buildSql()
                    // zipWith pairs the task list with the loaded game, assigns the tasks onto it
                    // in place and emits that same game object.
                    questTaskRepository
                            .getAndConvertItems(sql)
                            .zipWith(Single.just(it), BiFunction { tasks, quest -> quest.tasks = tasks; quest })
                }
    }

    fun findQuestGameById(questGameId: Int): QuestGame? {
        // Uses an equality filter on the id; unlike questGameCreator, this path leaves the game's
        // tasks unloaded and returns its value directly.
        val sql = QuestGameSqlBuilder().withAll().filterById { FilterOption.EQ(it, questGameId) }.buildSql()
        return simpleGetAndConvertItem(sql)
    }
}
