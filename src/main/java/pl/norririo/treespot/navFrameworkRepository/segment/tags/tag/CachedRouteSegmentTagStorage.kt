/*
 * Loads all route segment tags from the database once per locale and keeps them in memory. On a
 * cache miss for the current locale, getTags calls createTags, which moves to the IO dispatcher
 * and builds the all-tags query. It then turns each cursor row into a tag through
 * PrimitivesSegmentTagConverter and stores the list.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import android.database.Cursor
import android.util.LruCache

import java.util.Locale

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagSqlBuilder
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedRouteSegmentTagStorage(val loader: SimpleLoader) : RouteSegmentTagStorage {

    /**
     * LruCache's default entry size is 1, so this caps the number of cached locales, not bytes.
     */
    private val _0_5_MB_SIZE = 1024 * 512

    private val tagCache = LruCache<Locale, List<RouteSegmentTag>>(_0_5_MB_SIZE)

    override suspend fun getTags(): List<RouteSegmentTag> {
        val currentLocale = LanguageManager.currentLocale
        // The locale is read once, so the lookup and the store use the same key even if the
        // language changes while loading.
        return tagCache[currentLocale] ?: createTags().also { tags ->
            tagCache.put(currentLocale, tags)
        }
    }

    private suspend fun createTags() = withContext(DispatcherProvider.IO) {
        val (cursor, reader) = createTagReader()
        val tags = ArrayList<RouteSegmentTag>()
        while (cursor.moveToNext()) {
            PrimitivesSegmentTagConverter.convertToTag(reader).addTo(tags)
        }
        tags
    }

    private fun createTagReader(): Pair<Cursor, CursorPrimitivesReader> {
        val query = RouteSegmentTagSqlBuilder().withAll()
        val sql = query.buildSql()
        // Throws NullPointerException when the loader returns no cursor.
        val cursor = loader.simpleLoad(sql)!!
        val reader = CursorPrimitivesReader(cursor)
        return Pair(cursor, reader)
    }

    // Adds the receiver to the list only when it is not null
    private fun <T> T?.addTo(mutableList: MutableList<T>) = this?.let { mutableList.add(it) }
}
