/*
 * Pairs a tag's id with its title; each tag value points to one.
 */
package pl.norririo.treespot.guideCommon.segment.tag

data class RouteSegmentTag(
	val id: Int,
	val title: String,
)
