/*
 * Loads StoreCategory lists from the Treespot database by building each SqlBuilder sent to the
 * relay into SQL and converting the matching rows.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.StoreCategoryConverter
import pl.norririo.framework.mall.entity.StoreCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class StoreCategoryRepository : Repository<StoreCategory>(StoreCategoryConverter(), TreespotDatabaseManager) {

    val storeCategoryListCreator = BiRxRelay<SqlBuilder, List<StoreCategory>> {
        // The SQL is built inside the stream, so each SqlBuilder is read only when the relay emits
        // it.
        it.map { it.buildSql() }
            .flatMapSingle { getAndConvertItems(it) }
    }
}
