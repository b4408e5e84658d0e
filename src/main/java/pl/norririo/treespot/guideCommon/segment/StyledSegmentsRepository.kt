/*
 * Declares suspending queries that turn a list of ItemModifier values into stylable segments,
 * segment attributes, or segments paired with their attributes.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

interface StyledSegmentsRepository {

    suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment>

    suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>, tagId: Int): List<StylableSegment>

    suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute>

    suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute>
}
