/*
 * Turns map load results into optional camera updates according to one animate policy, where null
 * means leave the camera alone. A ToTrips policy reacts only to segments and a ToPlaces policy
 * only to points of interest. Any other policy caches each result, and ToTripsAndPlaces gives one
 * combined update only once both segments and points have arrived, in either order.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

class DefaultCumulativeMapAnimator(
    private val animatePolicy: CumulativeMapAnimatePolicy,
) : CumulativeMapAnimator {

    /**
     * Both caches start null and are filled only on the combined path.
     */
    private var segments: List<MapSegment>? = null
    private var pois: List<LatLngAlt>? = null

    override fun onMapStarted(): CameraPositionUpdate? =
        null

    override fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate? =
        if (animatePolicy is CumulativeMapAnimatePolicy.ToTrips) {
            animatePolicy.createCameraUpdate(segments)
        } else {
            this.segments = segments
            animateToPoiAndSegments(animatePolicy)
        }

    override fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate? {
        // Drops any point with a zero latitude or a zero longitude, for example (0.0, 21.0).
        val filteredPois = pois.filter { it.latitude != 0.0 && it.longitude != 0.0 }
        return if (animatePolicy is CumulativeMapAnimatePolicy.ToPlaces) {
            // Three points with one at (52.1, 0.0) leave two, which are fitted together as a list.
            if (filteredPois.size > 1) {
                animatePolicy.createCameraUpdate(filteredPois)
            } else {
                // Reached with zero or one point left; with none, no update is returned.
                filteredPois.firstOrNull()?.let { animatePolicy.createCameraUpdate(it) }
            }
        } else {
            // Stores the unfiltered list, so points with zero coordinates still count in the
            // combined update.
            this.pois = pois
            animateToPoiAndSegments(animatePolicy)
        }
    }

    private fun animateToPoiAndSegments(animatePolicy: CumulativeMapAnimatePolicy): CameraPositionUpdate? =
        if (animatePolicy is CumulativeMapAnimatePolicy.ToTripsAndPlaces) {
            // The first load to arrive finds the other cache null and returns null. The second
            // load returns the update.
            pois.let { pois ->
                segments?.let { segments ->
                    if (pois != null) {
                        animatePolicy.createCameraUpdate(segments, pois)
                    } else {
                        null
                    }
                }
            }
        } else {
            null
        }
}
