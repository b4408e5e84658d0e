/*
 * Loads Article data from the Treespot database through two relays: one returns every row a query
 * matches as a list, the other returns one converted Article.
 */
package pl.norririo.framework.mall.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.ArticleConverter
import pl.norririo.framework.mall.entity.Article
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ArticleRepository : Repository<Article>(ArticleConverter(), TreespotDatabaseManager) {

    val articleListCreator = BiRxRelay<SqlBuilder, List<Article>> {
        it.map { it.buildSql() }
                .doOnNext {
                    // Prints each built SQL string to standard output before the query runs.
                    println("Loading Article list by $it")
                }
            .flatMapSingle { getAndConvertItems(it) }
    }
    val articleCreator = BiRxRelay<SqlBuilder, Article> {
        it.map { it.buildSql() }
                .doOnNext {
                    println("Loading one Article by $it")
                }
                .flatMapSingle { getAndConvertItem(it) }
    }
}
