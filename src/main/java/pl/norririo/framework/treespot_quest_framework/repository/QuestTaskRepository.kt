/*
 * Turns quest task query builders into SQL and loads converted QuestTask results, either
 * reactively through two relays fed SqlBuilder values or directly by quest game id.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestTaskRepository(converter: Converter<QuestTask>) : Repository<QuestTask>(converter,
    QuestDatabaseManager
) {

    /**
     * Each pushed SqlBuilder is built to SQL, logged and loaded as a list; flatMapSingle runs
     * loads concurrently, so lists may come out in a different order than builders went in.
     */
    val questTaskListCreator = BiRxRelay<SqlBuilder, List<QuestTask>>(observableCreator = {
        it.map { it.buildSql() }
            .doOnNext { println("Loading quest task list by $it") }
            .flatMapSingle {
                getAndConvertItems(it)
            }
    })

    /**
     * Same pipeline, yielding one task per builder.
     */
    val questTaskCreator = BiRxRelay<SqlBuilder, QuestTask>(observableCreator = { subject ->
        subject.map { it.buildSql() }
            .doOnNext { println("Loading one quest task by $it") }
            .flatMapSingle {
                getAndConvertItem(it)
            }
    })

    /**
     * Loads directly, without a relay, using FilterOption.EQ on the quest game id.
     */
    fun findTasksByGameId(questGameId: Int) = simpleGetAndConvertItems(QuestTaskSqlBuilder().withAll()
        .filterByQuestGameId {
            FilterOption.EQ(it, questGameId)
        }.buildSql())
}
