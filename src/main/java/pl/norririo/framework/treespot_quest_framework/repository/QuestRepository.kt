/*
 * Loads quests from the database with SQL built from the SqlBuilder that each relay receives, and
 * turns the rows into Quest objects. The three relays share the same first steps: build the SQL,
 * log it, then query through the base Repository. After that, questListCreator filters the list,
 * fullQuestListCreator adds each quest's games, and questCreator adds one quest's games together
 * with their tasks.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * questGameRepository loads the games and, through its questTaskRepository, the tasks of each
 * game.
 */
class QuestRepository( val questGameRepository : QuestGameRepository ) : Repository<Quest>(
        QuestConverter(),
        QuestDatabaseManager
) {

    /**
     * Lazy, so the filterer is only created the first time a quest list reaches the filter step.
     */
    val collectionFilterer: Filterer.OnCollection<Quest> by lazy { QuestCollectionFilterer() }
    val entitySorter: EntitySorter<Quest> by lazy { QuestEntitySorter() }

    /**
     * The emitted list is whatever setCollectionAndFilter returns, not the raw query result.
     */
    val questListCreator = BiRxRelay<SqlBuilder, List<Quest>> { inputSubject ->
        inputSubject
                .map { sqlBuilder -> sqlBuilder.buildSql() }
                .doOnNext { sql -> println("Loading quest list by ${sql}") }
                .flatMapSingle { sql -> getAndConvertItems(sql) }
                .map { questList -> collectionFilterer.setCollectionAndFilter(questList) }
    }

    val fullQuestListCreator = BiRxRelay<SqlBuilder, List<Quest>> { inputSubject ->
        inputSubject
                .map { sqlBuilder -> sqlBuilder.buildSql() }
                .doOnNext { sql -> println("Loading quest list by ${sql}") }
                .flatMapSingle { sql -> getAndConvertItems(sql) }
                .map { questList ->
                    // Attach the games of each quest (without their tasks)
                    questList.forEach { quest ->
                        val sql = ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                        // blockingGet waits inside the stream and runs one extra query per quest,
                        // so a list of 5 quests makes 6 queries. Each quest is changed in place,
                        // and the same list is emitted.
                        quest.games = questGameRepository.getAndConvertItems(sql).blockingGet()
                    }
                    questList
                }
    }

    val questCreator = BiRxRelay<SqlBuilder, Quest> { inputSubject ->
        inputSubject
                .map { sqlBuilder -> sqlBuilder.buildSql() }
                .doOnNext { sql -> println("Loading one quest by ${sql}") }
                .flatMapSingle { sql -> getAndConvertItem(sql) }
                .map { quest ->
                    // Attach the quest's games together with the tasks of each game
                    val sql = ConnectedQuest.GamesInQuest().getSqlBuilder(quest.id).buildSql()
                    // Unlike getAndConvertItems, simpleGetAndConvertItems returns the list
                    // directly. A quest with 3 games therefore makes 1 + 1 + 3 queries.
                    val list = questGameRepository.simpleGetAndConvertItems(sql)
                    list.forEach { game ->
                        val sql = ConnectedQuest.TasksInQuestGame().getSqlBuilder(game.id).buildSql()
                        game.tasks = questGameRepository.questTaskRepository.simpleGetAndConvertItems(sql)
                    }
                    // The games are set on the quest only after all of their tasks have been
                    // filled in.
                    quest.games = list
                    quest
                }
    }

}
