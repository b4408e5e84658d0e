/*
 * Turns one route point's type, remaining distance and turn angle into what the navigator shows: a
 * localized command sentence, that sentence with a formatted distance, and an icon resource id.
 * The text and the icon both compare the absolute angle with the TurnAngle thresholds, and the
 * sign picks the side: positive is right, anything else is left. The text methods need a Context
 * to read string resources, while the icon lookup does not.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context

import java.text.DecimalFormat

import kotlin.math.abs

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

class RouteCommand(
        val type: RoutePointType,
        var distance: Double, var angle: Double) {

    /**
     * Returns null for any type other than START, FINISH, TURN, CROSS, DANGER and ATTRACTION.
     * START and FINISH return before the angle is read.
     */
    fun getCommandText(context: Context): String? {
        val commandString: String?
        var hasSignificantTurn: Boolean
        var turnAngleString: String

        if (type === RoutePointType.FINISH) {
            commandString = context.getString(R.string.navigation_finish)
        } else if (type === RoutePointType.START) {
            commandString = context.getString(R.string.navigation_start)
        } else {

            if (angle > 0) {
                turnAngleString = context.getString(R.string.navigation_to_the_right)
            } else {
                turnAngleString = context.getString(R.string.navigation_to_the_left)
            }

            val absoluteAngleValue = abs(angle)
            // Bands the absolute angle: under 15 is straight, under 45 is the low-turn word plus
            // the side, under 135 is the side alone, under 165 is the hard-turn word plus the
            // side, and anything else is turn around. For example, -30 gives the low-turn word
            // formatted with the to-the-left string.
            when (true) {
                absoluteAngleValue < TurnAngle.MIN_TURN_ANGLE.angle -> {
                    hasSignificantTurn = false
                    turnAngleString = context.getString(R.string.navigation_straight)
                }
                absoluteAngleValue < TurnAngle.LOW_TURN_ANGLE.angle -> {
                    hasSignificantTurn = true
                    turnAngleString = context.getString(R.string.navigation_command_format,
                            context.getString(R.string.navigation_low_turn),
                            turnAngleString)
                }
                absoluteAngleValue < TurnAngle.HARD_TURN_ANGLE.angle -> {
                    hasSignificantTurn = true
                }
                absoluteAngleValue < 180 - TurnAngle.MIN_TURN_ANGLE.angle -> {
                    hasSignificantTurn = true
                    turnAngleString = context.getString(R.string.navigation_command_format,
                            context.getString(R.string.navigation_hard_turn),
                            turnAngleString)
                }
                else -> {
                    hasSignificantTurn = false
                    turnAngleString = context.getString(R.string.navigation_turn_around)
                }
            }

            // TURN adds the turn word only for a significant band, so straight and turn-around
            // stay bare. CROSS always prefixes the crossroads phrase, even before straight or
            // turn-around.
            if (type === RoutePointType.TURN) {
                if (hasSignificantTurn) {
                    turnAngleString = context.getString(R.string.navigation_command_format,
                            context.getString(R.string.navigation_turn),
                            turnAngleString)
                }

                commandString = turnAngleString
            } else if (type === RoutePointType.CROSS) {
                commandString = context.getString(R.string.navigation_command_format,
                        context.getString(R.string.navigation_at_the_crossroads),
                        turnAngleString)
            } else if (type === RoutePointType.DANGER) {
                // DANGER and ATTRACTION use fixed text and ignore the side and band worked out
                // above.
                commandString = context.getString(R.string.navigation_danger)
            } else if (type === RoutePointType.ATTRACTION) {
                commandString = context.getString(R.string.navigation_attraction)
            } else {
                commandString = null
            }
        }

        return commandString
    }

    /**
     * Joins the command, the localized "in" word and the distance with spaces. A null command text
     * is formatted as the word null.
     */
    fun getTextWithDistance(context: Context): String {
        return String.format("%s %s %s", getCommandText(context), context.getString(R.string.navigation_in), prepareDistanceString(distance))
    }

    /**
     * At 10000 m or more, whole km are printed with the fraction dropped (12345 gives "12 km ").
     * Up to 1000 m, whole metres are printed (850.7 gives "850 m "). In between, km are printed
     * with up to two decimals in the default locale (1500 gives "1.5 km "). Every result ends with
     * a space.
     */
    private fun prepareDistanceString(distance: Double): String {
        val distanceString: String
        val distanceAbbreviation = " m "
        val distanceUnit = "km"

        if (distance >= 10000) {
            distanceString = (distance / 1000).toInt().toString() + " " + distanceUnit + " "
        } else if (distance <= 1000 || distance >= 10000) {
            distanceString = distance.toInt().toString() + distanceAbbreviation
        } else {
            val df = DecimalFormat("#.##")
            distanceString = df.format(distance / 1000) + " " + distanceUnit + " "
        }
        // A negative distance is formatted by the branches above but throws here, so it is never
        // returned.
        if (distance < 0) throw IllegalArgumentException("Distance cant be negative")
        return distanceString
    }

    /**
     * Only three turn icons exist: any angle of 15 or more picks left or right, so 170 shows the
     * right-turn icon. START and FINISH give null.
     */
    fun getCommandImageResourceId(): Int? {

        return if (type === RoutePointType.TURN || type === RoutePointType.CROSS) {
            if (abs(angle) < TurnAngle.MIN_TURN_ANGLE.angle) {
                R.drawable.navigation_go_ahead
            } else if (angle < 0) {
                R.drawable.navigation_turn_left
            } else {
                R.drawable.navigation_turn_right
            }
        } else if (type === RoutePointType.DANGER) {
            R.drawable.navigation_warning
        } else if (type === RoutePointType.ATTRACTION) {
            R.drawable.navigation_attraction
        } else {
            null
        }

    }
}
