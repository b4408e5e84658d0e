/*
 * Holds what the cumulative map shows. Every field defaults to empty or null, so a fresh state
 * shows nothing.
 */
package pl.norririo.treespot.appGuide.map.cumulative.viewData

import pl.norririo.treespot.appGuide.poi.Poi
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val segments: List<StylableSegment> = emptyList(),
    val clickedTrips: ClickedTrips? = null
)
