/*
 * Bundles how one route segment is drawn; width defaults to 2.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.framework.core.color.ColorValue

data class SegmentStyle(
    val color: ColorValue,
    val backgroundColor: Int,
    val width: Float = 2f,
    val lineType: LineType
)
