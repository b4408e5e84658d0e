/*
 * Builds the ordered list of sound cues for one route command: the caller's cue first, then one or
 * two cues from the command's type and angle. NO_SOUND is never stored. distanceAtRoute starts at
 * 0 and is not set by this class.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import kotlin.math.abs

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

class RouteSoundSet(command: RouteCommand, soundType: RouteSoundType) {

    var distanceAtRoute: Double = 0.0
    var soundsCollection: MutableList<RouteSoundType> = mutableListOf()

    init {
        // The caller's cue is added first so it precedes the command cues.
        addSoundType(soundType)

        when (command.type) {
            RoutePointType.START ->
                addSoundType(RouteSoundType.NAVIGATION_START)
            RoutePointType.FINISH -> {
                // With no caller cue, the finish gets NAVIGATION_END; otherwise
                // WILL_REACH_DESTINATION follows the caller's cue.
                if (soundType == RouteSoundType.NO_SOUND) {
                    addSoundType(RouteSoundType.NAVIGATION_END)
                } else {
                    addSoundType(RouteSoundType.WILL_REACH_DESTINATION)
                }
            }
            RoutePointType.DANGER ->
                addSoundType(RouteSoundType.DANGER)
            RoutePointType.ATTRACTION ->
                addSoundType(RouteSoundType.ATTRACTION)
            RoutePointType.CROSS,
            RoutePointType.TURN -> {
                if (command.type === RoutePointType.CROSS) {
                    addSoundType(RouteSoundType.AT_THE_CROSSROADS)
                }
                // Uses the same bands as the text, but there is no turn-around cue: under 15 is go
                // ahead, under 45 is easy, and over 135 is hard. So 170 gives hard right, while
                // exactly 135 gives a plain turn. CROSS plays the crossroads cue before the
                // direction.
                val absoluteAngleValue = abs(command.angle)
                if (absoluteAngleValue < TurnAngle.MIN_TURN_ANGLE.angle) {
                    addSoundType(RouteSoundType.GO_AHEAD)
                } else {
                    var turnSoundType = if (command.angle > 0) RouteSoundType.TURN_RIGHT else RouteSoundType.TURN_LEFT
                    if (absoluteAngleValue < TurnAngle.LOW_TURN_ANGLE.angle) {
                        when (turnSoundType) {
                            RouteSoundType.TURN_LEFT -> {
                                turnSoundType = RouteSoundType.TURN_EASY_LEFT
                            }
                            RouteSoundType.TURN_RIGHT -> {
                                turnSoundType = RouteSoundType.TURN_EASY_RIGHT
                            }
                            else -> {}
                        }
                    } else if (absoluteAngleValue > TurnAngle.HARD_TURN_ANGLE.angle) {
                        when (turnSoundType) {
                            RouteSoundType.TURN_LEFT ->
                                turnSoundType = RouteSoundType.TURN_HARD_LEFT
                            RouteSoundType.TURN_RIGHT ->
                                turnSoundType = RouteSoundType.TURN_HARD_RIGHT
                            else -> {}
                        }
                    }
                    addSoundType(turnSoundType)
                }
            } else -> { }
        }
    }

    private fun addSoundType(soundType: RouteSoundType) {
        // Filtering here means a caller passing NO_SOUND adds nothing to the list.
        if (soundType != RouteSoundType.NO_SOUND) {
            soundsCollection.add(soundType)
        }
    }

}
