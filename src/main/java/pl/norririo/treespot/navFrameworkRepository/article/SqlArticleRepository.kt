/*
 * Loads articles by running SQL through SimpleLoader and turning cursor rows into Article or
 * ArticleDetail objects via the primitive converters. Each public method runs on the IO dispatcher
 * and closes its cursor with use. When a request interferer is supplied, each row gets a fresh
 * attribute map. That map is handed to the converter, and the interferer then fills it through a
 * CursorPrimitivesModifier. Detail lookups also attach multimedia from ItemMultimediaRepository.
 */
package pl.norririo.treespot.navFrameworkRepository.article

import android.database.Cursor

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal class SqlArticleRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val simpleLoader: SimpleLoader,
) : ArticleRepository {
    override suspend fun getArticle(
        id: ItemId,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): Article? {
        return withContext(DispatcherProvider.IO) {
            val sql =
                ItemSqlBuilder().withSimple().filterById { FilterOption.EQ(it, id.rawValue) }.buildSql()
            val cursor = simpleLoader.simpleLoad(sql)
            cursor?.use {
                // An empty result gives null, and a null cursor skips this block, so the method
                // returns null in both cases.
                if (!it.moveToFirst()) return@use null
                createArticleWithAttributesFromCursor(
                    requestInterferer,
                    cursor
                )
            }
        }
    }

    override suspend fun getArticles(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): List<Article> {
        return withContext(DispatcherProvider.IO) {
            val cursor = simpleLoader.simpleLoad(sql)
            // A null cursor yields an empty list. moveToNext starts before the first row, so every
            // row is converted in order, and this@run passes the same cursor positioned on the
            // current row.
            cursor?.run {
                use {
                    buildList {
                        while (moveToNext()) {
                            add(
                                createArticleWithAttributesFromCursor(
                                    requestInterferer,
                                    this@run
                                )
                            )
                        }
                    }
                }
            } ?: emptyList()
        }
    }

    override suspend fun getArticleDetail(itemId: ItemId): ArticleDetail {
        return withContext(DispatcherProvider.IO) {
            val sql =
                ItemSqlBuilder().withSimple().withDesc().filterById { FilterOption.EQ(it, itemId.rawValue) }
                    .buildSql()
            // Unlike getArticle, a null cursor is not tolerated here: !! throws
            // NullPointerException.
            val cursor = simpleLoader.simpleLoad(sql)!!
            cursor.use {
                cursor.moveToFirst()
                val mediaItems = itemMultimediaRepository.get(itemId)
                // Multimedia is fetched while the cursor is still open. copy replaces only the
                // multimedia field of the converted detail.
                createArticleDetailFromCursor(cursor = cursor).copy(multimedia = mediaItems)
            }
        }
    }

    private fun createArticleWithAttributesFromCursor(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
        cursor: Cursor
    ): Article {
        // The map exists only when an interferer is given; otherwise the converter receives null.
        val customAttributes = getCustomAttributes(requestInterferer)
        val article = convertCursorToArticle(cursor, customAttributes)
        // The interferer runs after conversion, while the cursor is still on the same row. It can
        // therefore read that row and write into the map the converter already received.
        requestInterferer?.let { block ->
            customAttributes?.let {
                executeInterferer(block, customAttributes, cursor)
            }
        }
        return article
    }

    /**
     * Returns a new HashMap on each call, so rows never share attribute maps.
     */
    private fun getCustomAttributes(requestInterferer: ((PrimitivesModifier) -> Unit)?): HashMap<String, Any>? {
        return if (requestInterferer != null) {
            HashMap()
        } else null
    }

    /**
     * Wraps the cursor and map so the interferer sees the current row and can add entries to that
     * map.
     */
    private fun executeInterferer(
        requestInterferer: (PrimitivesModifier) -> Unit,
        customAttributes: HashMap<String, Any>,
        cursor: Cursor
    ) {
        requestInterferer.invoke(CursorPrimitivesModifier(cursor, customAttributes))
    }

    private fun createArticleDetailFromCursor(cursor: Cursor): ArticleDetail {
        return convertCursorToArticleDetail(cursor)
    }

    private fun convertCursorToArticle(
        cursor: Cursor,
        customAttributes: HashMap<String, Any>?
    ): Article {
        return PrimitivesArticleConverter.convert(
            CursorPrimitivesReader(cursor),
            customAttributes
        )
    }

    /**
     * Reads the current cursor row; unlike convertCursorToArticle, no custom attribute map is
     * involved.
     */
    private fun convertCursorToArticleDetail(cursor: Cursor): ArticleDetail {
        return PrimitivesArticleDetailConverter.convert(CursorPrimitivesReader(cursor))
    }
}
