/*
 * Wraps a MapSegment as either a plain or a styled segment. Kotlin class delegation forwards all
 * MapSegment members to the wrapped segment.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class StylableSegment(
    val mapSegment: MapSegment
) : MapSegment by mapSegment {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StylableSegment) return false

        // Base equality and hashCode depend only on the wrapped mapSegment.
        if (mapSegment != other.mapSegment) return false

        return true
    }

    override fun hashCode(): Int {
        return mapSegment.hashCode()
    }

    class Styled(
        mapSegment: MapSegment,
        val styles: List<SegmentStyle>,
        val identifier: String
    ): StylableSegment(mapSegment) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Styled) return false
            if (!super.equals(other)) return false

            // Two Styled values must also share the same identifier. The styles list is not
            // compared, so equal segments that differ only in styles count as equal.
            if (identifier != other.identifier) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            // Mixes in the identifier's hash with a factor of 31, covering the same fields that
            // equals compares.
            result = 31 * result + identifier.hashCode()
            return result
        }
    }

    class Normal(
        mapSegment: MapSegment
    ): StylableSegment(mapSegment)
}
