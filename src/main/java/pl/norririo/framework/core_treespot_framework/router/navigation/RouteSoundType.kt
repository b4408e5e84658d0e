/*
 * Names every audio cue a RouteSoundSet can collect. NO_SOUND is filtered out when cues are added,
 * so a caller can pass it to mean no extra cue.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

enum class RouteSoundType {
    NO_SOUND,
    DISTANCE_1000,
    DISTANCE_500,
    DISTANCE_200,
    DISTANCE_100,
    DISTANCE_50,
    DISTANCE_0,
    NAVIGATION_START,
    NAVIGATION_END,
    OUT_OF_ROUTE,
    AT_THE_CROSSROADS,
    DANGER,
    ATTRACTION,
    WILL_REACH_DESTINATION,
    GO_AHEAD,
    TURN_RIGHT,
    TURN_LEFT,
    TURN_EASY_LEFT,
    TURN_EASY_RIGHT,
    TURN_HARD_LEFT,
    TURN_HARD_RIGHT
}
