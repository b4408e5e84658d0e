/*
 * Turns SqlBuilder queries into PriceGroup entities read through TreespotDatabaseManager. Each
 * relay maps incoming builders to SQL text, and flatMapSingle then runs the inherited lookup for
 * each query, emitting either a converted list or one item, in the order the queries complete.
 */
package pl.norririo.framework.guide.repository.priceList

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.priceList.PriceGroupConverter
import pl.norririo.framework.guide.entities.priceList.PriceGroup
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * Without an argument, each instance gets its own new PriceGroupConverter, because Kotlin
 * evaluates the default on every call.
 */
class PriceGroupRepository(converter: Converter<PriceGroup> = PriceGroupConverter()) : Repository<PriceGroup>(converter, TreespotDatabaseManager) {

    /**
     * Input: SqlBuilder
     * Output: List<PriceGroup>
     */
    val priceGroupListCreator = BiRxRelay<SqlBuilder, List<PriceGroup>>(observableCreator = { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } })

    /**
     * Input: SqlBuilder
     * Output: PriceGroup
     */
    val priceGroupCreator = BiRxRelay<SqlBuilder, PriceGroup>(observableCreator = { it.map { it.buildSql() }.flatMapSingle { getAndConvertItem(it) } })
}
