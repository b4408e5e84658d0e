/*
 * Turns a map tap into the trips whose route segments it hit. getClickedTrips runs on
 * DispatcherProvider.Default and asks ClickedSegmentsFinder for ids and a point, using the tap
 * position, the map zoom and the given segments. It then loads trips through the TripRepository it
 * is handed. routerType decides how the ids are read: GPX matches them against trip ids and
 * NAVIGATION against segment ids. The result pairs those trips with the point the finder returned.
 */
package pl.norririo.treespot.guideCommon.segment

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * All four values are fixed at construction, so each instance answers for a single tap on one set
 * of segments.
 */
class ClickedSegments(
    private val position: LatLngAlt,
    private val mapZoom: Float,
    private val allSegments: List<RouteSegment>,
    private val routerType: RouterType
) {

    suspend fun getClickedTrips(tripRepository: TripRepository): ClickedTrips = withContext(DispatcherProvider.Default) {
        // The tap position is converted to LatLng for the finder, and the returned point is
        // converted back to LatLngAlt when the result is built.
        val (tripIds, latLngAlt) = ClickedSegmentsFinder.findClickedSegment(
            point = position.toLatLng(),
            segments = allSegments,
            zoom = mapZoom
        )
        val trips = getRelatedTrips(tripIds, tripRepository)
        ClickedTrips(trips, latLngAlt.toLatLngAlt())
    }

    private suspend fun getRelatedTrips(segmentIds: List<Int>, tripRepository: TripRepository) = when(routerType) {
        RouterType.GPX -> filterTripsByIds(segmentIds, tripRepository)
        RouterType.NAVIGATION -> filterTripsBySegmentIds(segmentIds, tripRepository)
        // RouterType.NONE has no mapping from ids to trips, so asking for clicked trips in that
        // mode throws IllegalStateException.
        RouterType.NONE -> throw IllegalStateException()
    }

    private suspend fun filterTripsByIds(segmentIds: List<Int>, tripRepository: TripRepository): List<Trip> {
        return tripRepository.getTrips(
            ItemSqlBuilder()
                .withTripAttributes()
                .withSimple()
                .filterById { FilterOption.IN(it, segmentIds) }.buildSql()
        )
    }

    private suspend fun filterTripsBySegmentIds(
        segmentIds: List<Int>,
        tripRepository: TripRepository
    ) = tripRepository.getTrips(
        ItemSqlBuilder()
            .withTripAttributes()
            .withSimple()
            .filterBySegmentId { FilterOption.IN(it, segmentIds) }
            .buildSql()
    )
}
