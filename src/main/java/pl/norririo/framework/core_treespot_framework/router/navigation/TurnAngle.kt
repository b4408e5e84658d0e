/*
 * Degree thresholds that band a turn's absolute angle into straight, easy, plain or hard.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

enum class TurnAngle(val angle: Int) {
    MIN_TURN_ANGLE(15),
    LOW_TURN_ANGLE(45),
    HARD_TURN_ANGLE(135)
}
