/*
 * Loads ArticleCategory lists from the Treespot database: each SqlBuilder pushed into the relay is
 * turned into SQL, and the matching rows come back converted as one list.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.ArticleCategoryConverter
import pl.norririo.framework.mall.entity.ArticleCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ArticleCategoryRepository : Repository<ArticleCategory>(ArticleCategoryConverter(), TreespotDatabaseManager) {

    val storeCategoryListCreator = BiRxRelay<SqlBuilder, List<ArticleCategory>> {
        // flatMapSingle merges results instead of concatenating them, so the lists need not arrive
        // in the order the queries were sent.
        it.map { it.buildSql() }
            .flatMapSingle { getAndConvertItems(it) }
    }
}
