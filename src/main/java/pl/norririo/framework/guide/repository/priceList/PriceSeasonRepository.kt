/*
 * Reads lists of PriceSeason entities. Each SqlBuilder pushed into the relay is built into SQL,
 * then run and converted by the inherited getAndConvertItems, so one list is emitted per query.
 */
package pl.norririo.framework.guide.repository.priceList

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.priceList.PriceSeasonConverter
import pl.norririo.framework.guide.entities.priceList.PriceSeason
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * Defaults to a new PriceSeasonConverter, which the base class receives together with
 * TreespotDatabaseManager.
 */
class PriceSeasonRepository(converter: Converter<PriceSeason> = PriceSeasonConverter()) : Repository<PriceSeason>(converter, TreespotDatabaseManager) {
    /**
     * Input: SqlBuilder
     * Output: List<PriceSeason>
     */
    val priceSeasonListCreator = BiRxRelay<SqlBuilder, List<PriceSeason>>(observableCreator = { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } })
}
