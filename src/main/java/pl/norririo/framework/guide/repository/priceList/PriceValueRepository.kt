/*
 * Reads lists of PriceValue entities from queries pushed in as SqlBuilder values: buildSql
 * produces the text, and getAndConvertItems runs and converts it.
 */
package pl.norririo.framework.guide.repository.priceList

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.priceList.PriceValueConverter
import pl.norririo.framework.guide.entities.priceList.PriceValue
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * Because flatMapSingle merges inner results, lists from overlapping queries arrive as each one
 * completes, so their order may differ from the input order.
 */
class PriceValueRepository(converter: Converter<PriceValue> = PriceValueConverter()) : Repository<PriceValue>(converter, TreespotDatabaseManager) {
    /**
     * Input: SqlBuilder
     * Output: List<PriceValue>
     */
    val priceValueListCreator = BiRxRelay<SqlBuilder, List<PriceValue>>(observableCreator = { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } })
}
