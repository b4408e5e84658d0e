/*
 * Carries upper bounds for trip distance and duration, in meters and minutes.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute

data class TripDataDescription(
	val maxDistance: Meter,
	val maxDuration: Minute
)
