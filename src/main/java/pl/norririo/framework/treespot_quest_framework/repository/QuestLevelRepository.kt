/*
 * Loads quest levels from the quest database. Each relay turns an incoming SqlBuilder into SQL
 * text, logs it, and passes it to the inherited fetch-and-convert methods. Those methods use the
 * supplied converter, which is QuestLevelConverter unless another is given.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.converter.QuestLevelConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestLevel
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestLevelRepository(
        converter: Converter<QuestLevel> = QuestLevelConverter()
) : Repository<QuestLevel>(converter, QuestDatabaseManager) {

    /**
     * Emits all matching quest levels as one list for each SqlBuilder pushed in.
     */
    val questLevelListCreator = BiRxRelay<SqlBuilder, List<QuestLevel>> { it
            .map(SqlBuilder::buildSql)
            .doOnNext { println("Loading quest level list by $it") }
            .subscribeOn(Schedulers.io())
            .flatMapSingle(::getAndConvertItems)
    }

    /**
     * Same chain, but getAndConvertItem yields a single QuestLevel for each query instead of a
     * list.
     */
    val questLevelCreator = BiRxRelay<SqlBuilder, QuestLevel> { it
            .map(SqlBuilder::buildSql)
            .subscribeOn(Schedulers.io())
            .doOnNext { println("Loading one quest level by $it") }
            .flatMapSingle(::getAndConvertItem)
    }

}
