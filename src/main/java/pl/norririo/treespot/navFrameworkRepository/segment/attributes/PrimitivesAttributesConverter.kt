package pl.norririo.treespot.navFrameworkRepository.segment.attributes

import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object PrimitivesAttributesConverter {

    fun convertToAttribute(attributesReader: PrimitivesReader): SegmentAttribute {
        // A missing reverse flag means the segment was not read through a trip link, so it counts
        // as not reversed and inMainPathOrRoute is false.
        val reverse = attributesReader.getNullableBoolean("trip_has_route_segment.reverse")
        return SegmentAttribute(
            segmentId = attributesReader.getInt("route_segment.id"),
            isReversed = reverse ?: false,
            sequence = attributesReader.getNullableInt("trip_has_route_segment.sequence") ?: 0,
            inMainPathOrRoute = reverse != null
        )
    }
}
