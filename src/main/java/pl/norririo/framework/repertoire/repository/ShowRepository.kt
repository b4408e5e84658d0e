/*
 * Builds SQL from each incoming SqlBuilder and feeds it to the inherited Repository lookups, which
 * receive the Show converter and TreespotDatabaseManager through the constructor.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.ShowConverter
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ShowRepository(converter: Converter<Show> = ShowConverter()) : Repository<Show>(converter, TreespotDatabaseManager) {
    /**
     * flatMapSingle subscribes to each query's Single as it arrives, so results of overlapping
     * queries can be emitted out of order.
     */
    val showListCreator = BiRxRelay<SqlBuilder, List<Show>> { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } }
    /**
     * Same pipeline as the list relay, but getAndConvertItem yields one Show per query.
     */
    val showCreator = BiRxRelay<SqlBuilder, Show> { it.map { it.buildSql() }.flatMapSingle { getAndConvertItem(it) } }
}
