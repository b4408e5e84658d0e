/*
 * Supplies a Paint for a line type, colour, zoom and base width.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Paint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

interface CustomPaint {
    fun getPaint(type: LineType, color: Int, zoom: Int, lineWidth: Float): Paint
}
