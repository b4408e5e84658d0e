/*
 * Answers tag queries for route segments by combining two storages with a raw SQL join.
 * getTagValues passes the tags from tagStorage into valueStorage, and the per-tag lookups filter
 * that list by tag id. getTagsForSegments joins the segment-to-value link table with the value
 * table for one tag. It then resolves each row's value id against the values already loaded for
 * that tag.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags

import android.database.Cursor
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentHasTagValueTable
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class SqlRouteSegmentTagRepository(
    private val tagStorage: RouteSegmentTagStorage,
    private val valueStorage: RouteSegmentTagValueStorage,
    private val simpleLoader: SimpleLoader
) : RouteSegmentTagRepository {

    override suspend fun getTagValues(): List<RouteSegmentTagValue> {
        // Tags are loaded first because valueStorage builds the values from them, and each value
        // holds its routeSegmentTag.
        return valueStorage.getTagValues(tagStorage.getTags())
    }

    override suspend fun getTags(): List<RouteSegmentTag> {
        return tagStorage.getTags()
    }

    override suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue> {
        return getTagValues().filter { it.routeSegmentTag.id == tagId }
    }

    /**
     * Keys are segment ids. If a segment has several values of this tag, the value from the last
     * row read overwrites the earlier ones. No matching rows give an empty map.
     */
    override suspend fun getTagsForSegments(tagId: Int): Map<Int, RouteSegmentTagValue> {
        val tagValues = getTagValues().filter { it.routeSegmentTag.id == tagId }
        val query = "SELECT * FROM route_segment_has_tag_value " +
                "JOIN ${RouteSegmentTagValueTable.TABLE_NAME} on ${RouteSegmentTagValueTable.Columns.ID} = ${RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID} " +
                "WHERE ${RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID} = ?"
        // The tag id is bound as text to the single placeholder in the WHERE clause.
        val rawSql = RawSql(query, listOf(tagId.toString()))
        // The cursor is read to the end and closed once reading finishes.
        val (cursor, reader) = getCursorReader(rawSql)
        val map = HashMap<Int, RouteSegmentTagValue>()
        cursor.use {
            while (cursor.moveToNext()) {
                val segmentId = reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_ID)
                val tagValue = reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID)

                // first throws NoSuchElementException when the row's value id is not among the
                // values loaded for this tag.
                map[segmentId] = tagValues.first { it.id == tagValue }
            }
        }
        return map
    }

    private fun getCursorReader(rawSql: RawSql): Pair<Cursor, CursorPrimitivesReader> {
        // When the loader returns no cursor, the method throws an IllegalArgumentException that
        // has no message.
        val cursor = simpleLoader.simpleLoad(rawSql) ?: throw IllegalArgumentException()
        val reader = CursorPrimitivesReader(cursor)
        return Pair(cursor, reader)
    }
}
