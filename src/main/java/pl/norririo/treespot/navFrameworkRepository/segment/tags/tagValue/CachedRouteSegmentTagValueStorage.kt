/*
 * Loads route segment tag values once per locale and caches them. Each value is linked to a tag
 * from the list the caller passes. On a miss, getTagValues calls createValues, which queries all
 * values and converts each cursor row through PrimitivesSegmentTagValueConverter. Only rows whose
 * tag is in that list are kept.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import android.database.Cursor
import android.util.LruCache

import java.util.Locale

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagValueSqlBuilder
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedRouteSegmentTagValueStorage(val loader: SimpleLoader) :
    RouteSegmentTagValueStorage {

    /**
     * LruCache's default entry size is 1, so this bounds the number of cached locales, not memory.
     */
    private val _1_MB_SIZE = 1024 * 1024 * 1

    private val valueCache = LruCache<Locale, List<RouteSegmentTagValue>>(_1_MB_SIZE)

    override suspend fun getTagValues(tags: List<RouteSegmentTag>): List<RouteSegmentTagValue> {
        val currentLocale = LanguageManager.currentLocale
        // The key is the locale alone, so tags affect only the first load for a locale. Later
        // calls return that list whatever tags they pass.
        return valueCache[currentLocale] ?: createValues(tags).also { tagWithValues ->
            valueCache.put(currentLocale, tagWithValues)
        }
    }

    /**
     * There is no withContext here, so the query runs on whatever dispatcher calls getTagValues.
     */
    private fun createValues(tags: List<RouteSegmentTag>) : List<RouteSegmentTagValue>  {
        val (cursor, reader) = createValuesReader()
        val values = ArrayList<RouteSegmentTagValue>()
        while (cursor.moveToNext()) {
            PrimitivesSegmentTagValueConverter.convertToTagValue(
                attributesReader = reader,
                tags = tags
            ).addTo(values)
        }
        return values
    }

    private fun createValuesReader(): Pair<Cursor, CursorPrimitivesReader> {
        val allValuesQuery = RouteSegmentTagValueSqlBuilder().withAll()
        val valueSql = allValuesQuery.buildSql()
        // Throws NullPointerException when the loader returns no cursor.
        val cursor = loader.simpleLoad(valueSql)!!
        val reader = CursorPrimitivesReader(cursor)
        return Pair(cursor, reader)
    }

    // Adds the receiver to the list only when it is not null
    private fun <T> T?.addTo(mutableList: MutableList<T>) = this?.let { mutableList.add(it) }
}
