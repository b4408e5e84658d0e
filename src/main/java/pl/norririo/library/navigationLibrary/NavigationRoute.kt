/*
 * Turns location states into navigation states for a fixed list of route points. Before the start,
 * any successful fix gives Started. After that, each fix is matched to its closest route point and
 * gives OutOfRoute, Navigating with the remaining distance, or Finished within finishMargin of the
 * end. Every result is stored in lastState.
 */
package pl.norririo.library.navigationLibrary

import android.location.Location

import com.github.alvezo.coroutineLocation.state.LocationState

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.ClosestPoint
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.navigationLibrary.distance.RouteDistances
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.navigationLibrary.state.NavigationState.Finished
import pl.norririo.library.navigationLibrary.state.NavigationState.LocationDisabled
import pl.norririo.library.navigationLibrary.state.NavigationState.Navigating
import pl.norririo.library.navigationLibrary.state.NavigationState.NoLocation
import pl.norririo.library.navigationLibrary.state.NavigationState.NoPermission
import pl.norririo.library.navigationLibrary.state.NavigationState.NotStarted
import pl.norririo.library.navigationLibrary.state.NavigationState.OutOfRoute
import pl.norririo.library.navigationLibrary.state.NavigationState.Started
import pl.norririo.library.units_library.distance.Meter

class NavigationRoute(
    private val points: List<LatLngAlt>,
    private val outOfRouteLimit: Meter = Meter(50),
    private val finishMargin: Meter = Meter(30)
) {

    /**
     * This is derived from lastState, so it changes with every call to tryToStart or
     * onNewLocationState.
     */
    internal val isStarted: Boolean
        get() = lastState.isStarted

    /**
     * Segment lengths are computed once at construction, so each fix only sums a tail of this
     * list.
     */
    private val distances: RouteDistances = RouteDistances(points)

    internal var lastState: NavigationState = NotStarted

    fun onNewLocationState(locationState: LocationState): NavigationState =
        when (locationState) {
            is LocationState.Success -> onSuccessState(locationState)
            LocationState.NoPermission -> NoPermission
            LocationState.LocationDisabled -> LocationDisabled
            LocationState.NoLocation -> NoLocation
        }.also { lastState = it }

    fun tryToStart(locationState: LocationState): NavigationState =
        when (locationState) {
            is LocationState.Success -> Started
            LocationState.NoPermission -> NoPermission
            LocationState.LocationDisabled -> LocationDisabled
            LocationState.NoLocation -> NoLocation
        }.also { lastState = it }

    private fun onSuccessState(locationState: LocationState.Success): NavigationState {
        val alt = locationState.location.toLatLngAlt()
        // A null result from closestPointTo is treated as off the route.
        val point = alt.closestPointTo(points) ?: return OutOfRoute
        // The gap is truncated to whole meters and must be strictly greater. With the default 50,
        // a gap of 50.9 m stays on the route and 51.0 m is out.
        return if (Meter(point.point.distanceToPoint(alt).toLong()).value > outOfRouteLimit.value) outOfRoute() else onRoute(point)
    }

    private fun onRoute(closestPoint: ClosestPoint): NavigationState {
        val closestPointToLocation = points[closestPoint.closestRightIndex]
        val distanceToPoint = closestPoint.point.distanceToPoint(closestPointToLocation)
        // Remaining distance is the stretch to the vertex at closestRightIndex plus every segment
        // after it. For example, 12 m to vertex 3, plus 40 m and 25 m for segments 3→4 and 4→5,
        // gives 77 m.
        val distancesToEnd = distances.fromIndexToEnd(closestPoint.closestRightIndex).toLong()
        val wholeDistanceToFinish = Meter(distanceToPoint.toLong() + distancesToEnd)
        // Equal to the margin counts as finished: with the default 30, 30 m remaining gives
        // Finished and 31 m gives Navigating.
        return if (wholeDistanceToFinish.value > finishMargin.value) {
            createNavigatingState(wholeDistanceToFinish)
        } else {
            createFinishState()
        }
    }

    private fun createFinishState(): NavigationState {
        return Finished
    }

    private fun createNavigatingState(wholeDistanceToFinish: Meter): NavigationState {
        return Navigating(wholeDistanceToFinish)
    }

    private fun outOfRoute(): NavigationState {
        return OutOfRoute
    }

    private fun Location.toLatLngAlt(): LatLngAlt {
        return BaseLatLngAlt(latitude, longitude, altitude)
    }

}
