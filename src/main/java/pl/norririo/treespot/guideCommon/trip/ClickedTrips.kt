/*
 * Pairs a clicked point with the trips found there.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

data class ClickedTrips(
	val trips: List<Trip>,
	val clickedPoint: LatLngAlt
) {
	/**
	 * Computed once at construction; true when the click matched no trip.
	 */
	val noneClicked = trips.isEmpty()
}
