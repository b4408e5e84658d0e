package com.github.alvezo.sensor.geomagnetic

/**
 * Clockwise angle of the device's heading from magnetic north, in degrees from 0 up to 360.
 */
data class NorthAngle(val angle: Float)
