/*
 * Couples a tag value's title, colour and style string with the tag it belongs to.
 */
package pl.norririo.treespot.guideCommon.segment.tag

import pl.norririo.framework.core.color.IntegerColor

data class RouteSegmentTagValue(
	val id: Int,
	val title: String,
	val color: IntegerColor,
	val style: String,
	val routeSegmentTag: RouteSegmentTag
)
