/*
 * Tracks a user's progress along a fixed route and turns it into navigation state, status text,
 * status images and precomputed sound cues. Construction builds cumulative distances first and
 * then the sound sets for the command points. Each moveUserToLocation call projects the fix onto
 * the nearest segment and updates speed, travelled distance and the next command. state() derives
 * the result from those fields, and once Finished is reached it is kept for good.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context

import kotlin.math.abs

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

/*
 * Klasa odpowiedzialna za obliczenie odleglosci/kierunku/komend itd.
 */
class NavigationRoute(points: List<RoutePoint>) : Route(points) {

    /**
     * Users farther than this many meters from every segment are reported as OutOfRoute.
     */
    private val K_MAX_USER_DISTANCE_FROM_ROUTE = 100
    /**
     * Meters by which each command's sound set is placed before its point, and also the smallest
     * gap that still earns a DISTANCE_0 cue.
     */
    private val K_ROUTE_SOUND_SET_COMMAND_MARGIN = 15

    // miedzypunktowe odległości + pozycja
    private var distances = emptyList<Double>()

    /*
        current info
     */
    var currentDistance: Double = 0.0
    var distance: Double = 0.0
    private var currentPointIndex = 0
    private var nextCommandIndex = 0

    /*
        user info
     */
    private var userDistanceToRoute: Double = 0.0
    private var userLocation: LatLngAlt? = null
    private var userRouteLocation: LatLngAlt? = null
    var currentSpeed: Double = 0.0
    /**
     * Holds at most four speed samples: when it already has four, the oldest is removed before the
     * new one is added, and currentSpeed is their average.
     */
    var lastSpeeds = mutableListOf<Double>()
    private var lastUpdateTime: Long = System.currentTimeMillis()

    /*
        sound set
     */
    val soundSetList = arrayListOf<RouteSoundSet>()

    // miedzypunktowe odległości + do punktu z nastepna komenda
    init {
        // distances[i] is the distance from the start to point i; for segment lengths 100 and 50
        // it becomes [0, 100, 150], and the total is 150.
        var distance = 0.0
        distances = mutableListOf<Double>().apply {
            for (i in points.indices) {
                add(distance)
                if (i < points.size - 1)
                    distance += points[i].distanceToPoint(points[i + 1])
            }
        }
        this.distance = distance
        // Must run after distances is filled, because commands read it; Route's init has already
        // set the START and FINISH types by this point.
        initCommands()
    }

    /**
     * Adds an optional milestone set and a command set for each turn or finish point.
     * currentDistance is still 0 here, so command.distance is the point's distance from the start.
     * The milestone is the largest of 1000, 500, 200, 100 or 50 m that fits in the gap since the
     * previous command. For example, with the previous command at 300 m and this one at 1000 m,
     * the gap is 700 and gives DISTANCE_500 at 500 m, and the command set sits at 985 m.
     */
    private fun initCommands() {
        var lastDistance = 0.0
        points.forEachIndexed { index, point ->
            if (point.type !== RoutePointType.NORMAL && point.type !== RoutePointType.START) {
                val command = getCommandAtIndex(index)
                val distToNearestSoundMilestone = command.distance - lastDistance
                var soundSetDistance = distances[index]
                var commandSound = RouteSoundType.NO_SOUND
                var soundDistance = RouteSoundType.NO_SOUND
                var nearestSoundMilestone = 0.0
                if (index > 0) {
                    when {
                        distToNearestSoundMilestone > 1000 -> {
                            soundDistance = RouteSoundType.DISTANCE_1000
                            nearestSoundMilestone = command.distance - 1000
                        }

                        distToNearestSoundMilestone > 500 -> {
                            soundDistance = RouteSoundType.DISTANCE_500
                            nearestSoundMilestone = command.distance - 500
                        }
                        distToNearestSoundMilestone > 200 -> {
                            soundDistance = RouteSoundType.DISTANCE_200
                            nearestSoundMilestone = command.distance - 200
                        }
                        distToNearestSoundMilestone > 100 -> {
                            soundDistance = RouteSoundType.DISTANCE_100
                            nearestSoundMilestone = command.distance - 100
                        }
                        distToNearestSoundMilestone > 50 -> {
                            soundDistance = RouteSoundType.DISTANCE_50
                            nearestSoundMilestone = command.distance - 50
                        }
                        // A gap over 15 m but at most 50 m gets no milestone; the cue becomes
                        // DISTANCE_0 and its set lands exactly at the previous command, e.g. at
                        // 300 m for commands at 300 and 330 m.
                        distToNearestSoundMilestone > K_ROUTE_SOUND_SET_COMMAND_MARGIN -> {
                            soundSetDistance =
                                lastDistance + K_ROUTE_SOUND_SET_COMMAND_MARGIN
                            commandSound = RouteSoundType.DISTANCE_0
                        }
                    }
                }
                if (soundDistance !== RouteSoundType.NO_SOUND) {
                    soundSetList.add(
                        RouteSoundSet(command, soundDistance).apply {
                            distanceAtRoute = nearestSoundMilestone
                        }
                    )
                }
                soundSetList.add(
                    RouteSoundSet(command, commandSound).apply {
                        distanceAtRoute = soundSetDistance - K_ROUTE_SOUND_SET_COMMAND_MARGIN
                    }
                )
                lastDistance = distances[index]
            }
        }
    }

    /*
        command
     */
    private fun getCommandAtIndex(index: Int): RouteCommand {
        val point = points[index]
        var trackAngle = 0.0
        if (index > 0 && index < points.size - 1) {
            val prev = points[index - 1]
            val next = points[index + 1]
            val angleToPrev = point.angleToPoint(prev)
            val angleToNext = point.angleToPoint(next)
            // Computes the turn from the bearings to the neighbours and wraps it into [-180, 180]:
            // bearings of 270 and 90 give 0, and 270 and 0 give 90. The end points keep 0.
            var angle = angleToPrev - angleToNext - 180
            if (angle > 180)
                angle -= 360.0
            else if (angle < -180)
                angle += 360.0
            trackAngle = angle
        }
        return RouteCommand(point.type, distances[index] - currentDistance, trackAngle)
    }

    private val nextCommand: RouteCommand
        get() {
            return getCommandAtIndex(nextCommandIndex)
        }

    /*
        state
     */

    fun moveUserToLocation(location: LatLngAlt) {
        // A fix with a latitude or longitude of exactly 0 is dropped without changing any state.
        if (location.latitude == 0.0 || location.longitude == 0.0)
            return
        userLocation?.let {
            val distance = location.distanceToPoint(it)
            val currTime = System.currentTimeMillis()
            // Seconds since the last sample; 10 m over 2 s gives 5 m/s, which is stored as 18
            // km/h.
            val dMS = (currTime - lastUpdateTime).toDouble() / 1000
            // m/s -> km/h
            val speed = ((distance / dMS) * 3.6)
            if (lastSpeeds.size > 3) {
                lastSpeeds.removeAt(0)
            }
            lastSpeeds.add(speed)
            currentSpeed = lastSpeeds.average()
            lastUpdateTime = currTime
        }
        userLocation = location
        // Must come before state() and calculateCurrentDistance, which read the nearest segment
        // and the projected point set here.
        calculateUserDistanceToRoute(location)
        if (state() is NavigationState.Navigating) {
            calculateCurrentDistance()
        }
        for (i in (currentPointIndex + 1) until points.size)
            if (points[i].type !== RoutePointType.NORMAL) {
                nextCommandIndex = i
                break
            }
    }

    private fun calculateCurrentDistance() {
        // On the last segment, with the projection exactly on the final point, the index moves to
        // the last point and currentDistance is left unchanged.
        if (currentPointIndex == points.size - 2 && userRouteLocation != null && userRouteLocation!!.distanceToPoint(
                points.last()
            ) == 0.0
        ) {
            currentPointIndex = points.size - 1
            return
        }
        val distToNext = userRouteLocation?.distanceToPoint(points[currentPointIndex]) ?: 0.0
        // Adds the distance to the segment's start point and the offset along the segment: with
        // distances[2] = 100 and the projection 30 m past point 2, this gives 130.
        currentDistance = distances[currentPointIndex] + distToNext
    }

    private var lastState: NavigationState = NavigationState.NotStarted

    /**
     * Checks in this order: a stored Finished, no fix, more than 100 m off route, then within 20 m
     * of the total length. Otherwise it returns Navigating with the remaining meters truncated, so
     * 1500 - 1200.7 gives 299.
     */
    fun state(): NavigationState {
        if (lastState == NavigationState.Finished) {
            return NavigationState.Finished
        }
        if (userLocation == null) {
            lastState = NavigationState.NoLocation
            return lastState
        }

        if (userDistanceToRoute > K_MAX_USER_DISTANCE_FROM_ROUTE) {
            lastState = NavigationState.OutOfRoute
            return lastState
        }
        val distToStop = abs(distance - currentDistance)
        if (distToStop < 20) {
            lastState = NavigationState.Finished
            return lastState
        }
        return NavigationState.Navigating(Meter(distToStop.toLong()))
    }

    fun getStatusText(context: Context): String? {
        val state = state()
        return when {
            state === NavigationState.NotStarted -> context.getString(R.string.navigation_waiting_for_location)
            state === NavigationState.OutOfRoute -> context.getString(R.string.navigation_out_of_route)
            state === NavigationState.Finished -> context.getString(R.string.navigation_destination_reached)
            state is NavigationState.Navigating -> {
                if (nextCommand.type === RoutePointType.START)
                    nextCommand.getCommandText(context)
                else
                    nextCommand.getTextWithDistance(context)
            }
            else -> null
        }
    }

    fun getStatusImageResourceId(): Int? {
        val state = state()
        return when {
            state === NavigationState.NoLocation -> R.drawable.navigation_no_signal
            state === NavigationState.OutOfRoute -> R.drawable.navigation_warning
            state === NavigationState.Finished -> R.drawable.navigation_finish
            state is NavigationState.Navigating -> nextCommand.getCommandImageResourceId()
            else -> null
        }
    }

    fun totalDistance(): Double {
        return distance
    }

    // oblicza odleglosc do trasy oraz punkt na trasie do ktorej odleglosc jest najnmiejsza
    private fun calculateUserDistanceToRoute(userLocation: LatLngAlt) {
        var last: LatLngAlt? = null
        // -1 marks that no segment has been measured yet; a one-point route keeps it, so the
        // OutOfRoute check never triggers for that route.
        userDistanceToRoute = -1.0
        for ((i, current) in points.withIndex()) {
            if (last != null) {
                val currentP = userLocation.closestPointBetween(current, last)
                val dist = userLocation.distanceToPoint(currentP)
                if (dist < userDistanceToRoute || userDistanceToRoute < 0) {
                    userDistanceToRoute = dist
                    currentPointIndex = i - 1
                    userRouteLocation = currentP
                }
            }
            last = current
        }
    }

}
