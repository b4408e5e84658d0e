/*
 * Turns each route sound type into the id of the raw recording that voices it, so navigation code
 * can play a prompt by type. The Context passed in is never read, and translate is a plain lookup
 * with one branch per enum constant.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context
import androidx.annotation.RawRes
import pl.norririo.framework.core_treespot_framework.R

/**
 * Maps a route sound to the raw resource with its recording.
 */
@Suppress("UNUSED_PARAMETER")
class SoundResTranslator(context: Context) {

    @RawRes
    fun translate(sound: RouteSoundType): Int = when (sound) {
        // NO_SOUND throws IllegalArgumentException instead of returning an id, so callers must
        // filter it out before calling translate.
        RouteSoundType.NO_SOUND -> throw IllegalArgumentException("$sound has no recording")
        RouteSoundType.DISTANCE_1000 -> R.raw.route_distance_1000
        RouteSoundType.DISTANCE_500 -> R.raw.route_distance_500
        RouteSoundType.DISTANCE_200 -> R.raw.route_distance_200
        RouteSoundType.DISTANCE_100 -> R.raw.route_distance_100
        RouteSoundType.DISTANCE_50 -> R.raw.route_distance_50
        RouteSoundType.DISTANCE_0 -> R.raw.route_distance_0
        RouteSoundType.NAVIGATION_START -> R.raw.route_navigation_start
        RouteSoundType.NAVIGATION_END -> R.raw.route_navigation_end
        RouteSoundType.OUT_OF_ROUTE -> R.raw.route_out_of_route
        RouteSoundType.AT_THE_CROSSROADS -> R.raw.route_at_the_crossroads
        RouteSoundType.DANGER -> R.raw.route_danger
        RouteSoundType.ATTRACTION -> R.raw.route_attraction
        RouteSoundType.WILL_REACH_DESTINATION -> R.raw.route_will_reach_destination
        RouteSoundType.GO_AHEAD -> R.raw.route_go_ahead
        RouteSoundType.TURN_RIGHT -> R.raw.route_turn_right
        RouteSoundType.TURN_LEFT -> R.raw.route_turn_left
        RouteSoundType.TURN_EASY_LEFT -> R.raw.route_turn_easy_left
        RouteSoundType.TURN_EASY_RIGHT -> R.raw.route_turn_easy_right
        RouteSoundType.TURN_HARD_LEFT -> R.raw.route_turn_hard_left
        RouteSoundType.TURN_HARD_RIGHT -> R.raw.route_turn_hard_right
    }
}
