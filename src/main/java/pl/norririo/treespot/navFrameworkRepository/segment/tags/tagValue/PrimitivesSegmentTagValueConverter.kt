/*
 * Builds one RouteSegmentTagValue from the reader's current row and attaches it to its parent tag.
 * Returns null when that tag is absent from the given list, and callers then drop the row.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue

import pl.norririo.framework.core.color.IntegerColor
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object PrimitivesSegmentTagValueConverter {
    fun convertToTagValue(
        attributesReader: PrimitivesReader,
        tags: List<RouteSegmentTag>
    ): RouteSegmentTagValue? {
        // All five columns are read before the tag lookup, so a row that is later dropped is still
        // fully read.
        val id = attributesReader.getInt(RouteSegmentTagValueTable.Columns.ID)
        val title = attributesReader.getString(RouteSegmentTagValueTable.Translation.TITLE)
        val color = attributesReader.getString(RouteSegmentTagValueTable.Columns.COLOR)
        val style =
            attributesReader.getString(RouteSegmentTagValueTable.Columns.STYLE)
        val routeSegmentTagId =
            attributesReader.getInt(RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID)
        // This is a linear search by id, and with duplicate ids the first tag wins. For example, a
        // row with tag id 3 and tags with ids 1 and 2 yields null.
        return tags.find { it.id == routeSegmentTagId }
            ?.let { segmentTag ->
                RouteSegmentTagValue(
                    id = id,
                    title = title,
                    color = IntegerColor.fromHexString(color),
                    style = style,
                    routeSegmentTag = segmentTag
                )
            }
    }
}
