/*
 * Maps the reader's current row to a RouteSegmentTag, taking the id from the table columns and the
 * title from the translation columns.
 */
package pl.norririo.treespot.navFrameworkRepository.segment.tags.tag

import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object PrimitivesSegmentTagConverter {
    /**
     * Reads only the current row; the caller moves the cursor.
     */
    fun convertToTag(attributesReader: PrimitivesReader): RouteSegmentTag {
        val id = attributesReader.getInt(RouteSegmentTagTable.Columns.ID)
        val title = attributesReader.getString(RouteSegmentTagTable.Translation.TITLE)
        return RouteSegmentTag(id = id, title = title)
    }
}
