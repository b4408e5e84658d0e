package pl.norririo.library.compass_view

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Initial bearing from the first point to the second, clockwise from north, in degrees from 0 up to 360.
 */
fun angleFromCoordinate(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val phi1 = Math.toRadians(lat1)
    val phi2 = Math.toRadians(lat2)
    val deltaLambda = Math.toRadians(lng2 - lng1)
    val y = sin(deltaLambda) * cos(phi2)
    val x = cos(phi1) * sin(phi2) - sin(phi1) * cos(phi2) * cos(deltaLambda)
    // atan2 gives -180 to 180 degrees; adding 360 and taking the remainder maps this into 0 up to
    // 360. For example, -90 becomes 270.
    return (Math.toDegrees(atan2(y, x)) + 360) % 360
}
