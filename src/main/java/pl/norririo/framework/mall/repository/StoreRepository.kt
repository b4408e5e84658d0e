/*
 * Loads Store entities from the Treespot database by turning SqlBuilder queries into SQL and
 * passing it to the inherited conversion methods.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.StoreConverter
import pl.norririo.framework.mall.entity.Store
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter defaults to a new StoreConverter, and the database is always
 * TreespotDatabaseManager.
 */
class StoreRepository(
        converter : StoreConverter = StoreConverter()
) : Repository<Store>(converter,TreespotDatabaseManager){


    /**
     * Because flatMapSingle merges results, lists can arrive out of query order if loads finish
     * out of order.
     */
    val storeListCreator= BiRxRelay<SqlBuilder,List<Store>>{ x-> x
        .map { it.buildSql() }
        .doOnNext { println("Loading Store list by $it") }
        .flatMapSingle { getAndConvertItems(it) }
    }
    /**
     * This follows the same pipeline, but each query gives one Store through getAndConvertItem.
     */
    val storeCreator= BiRxRelay<SqlBuilder,Store>{x->x
        .map { it.buildSql() }
        .doOnNext { println("Loading one Store by $it") }
        .flatMapSingle { getAndConvertItem(it) }
    }


}
