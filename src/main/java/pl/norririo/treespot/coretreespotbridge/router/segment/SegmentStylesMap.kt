/*
 * Looks up segment drawing styles by segment id and builds narrowed copies keeping only styles
 * whose own id appears in a given list.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

class SegmentStylesMap(private val map: Map<Int, List<IdSegmentStyle>>) {
    fun getForSegmentId(id: Int): List<SegmentStyle> {
        return map[id]?.map { it.segmentStyle } ?: emptyList()
    }

    fun createMapForTrips(tripIds: List<Int>): SegmentStylesMap {
        // Every key survives filtering, so a segment with no matching styles maps to an empty
        // list.
        val map = map.mapValues { entry ->
            entry.value.filter { segment -> tripIds.contains(segment.id) }
        }
        return SegmentStylesMap(map)
    }
}
