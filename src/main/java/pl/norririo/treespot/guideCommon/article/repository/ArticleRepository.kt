/*
 * Defines suspending article data access, so callers must use a coroutine; queries take raw SQL or
 * an ItemId and accept an optional PrimitivesModifier callback.
 */
package pl.norririo.treespot.guideCommon.article.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ArticleRepository {

    suspend fun getArticles(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)? = null): List<Article>

    /**
     * Unlike getArticleDetail, this lookup can return null.
     */
    suspend fun getArticle(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)? = null): Article?

    suspend fun getArticleDetail(itemId: ItemId): ArticleDetail

}
