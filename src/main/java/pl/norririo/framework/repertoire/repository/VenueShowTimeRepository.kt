/*
 * Mirrors the Show repository for VenueShowTime. Each SqlBuilder pushed into a relay is turned
 * into SQL and passed to an inherited getAndConvert method, using the VenueShowTime converter.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.VenueShowTimeConverter
import pl.norririo.framework.repertoire.entities.VenueShowTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class VenueShowTimeRepository(converter: Converter<VenueShowTime> = VenueShowTimeConverter()) : Repository<VenueShowTime>(converter, TreespotDatabaseManager) {
    /**
     * Every built query emits one complete list, and flatMapSingle may reorder emissions when
     * queries overlap.
     */
    val venueShowTimeListCreator = BiRxRelay<SqlBuilder, List<VenueShowTime>> { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } }
    /**
     * Single-item variant: getAndConvertItem produces one VenueShowTime per built query.
     */
    val venueShowTimeCreator = BiRxRelay<SqlBuilder, VenueShowTime> { it.map { it.buildSql() }.flatMapSingle { getAndConvertItem(it) } }
}
